#!/usr/bin/env bash
# Makes the stand-in content of the stage games food.story.bake, food.story.blend, plant.story.grow and
# tool.collect.garage. Run from the project's root; the writers are those of writers.sh. Layouts and item tables
# are written by hand.
source "$(dirname "$0")/writers.sh"

# Bake: the story skeleton (bones the drag steps move, one animation per step), the step skeletons
B=$C/english/food/story/bake
skel $B/story.skel bones=spoon,oven animations=mix,bake color=#ffe0b2 size=500x400
skel $B/spoon.skel animations=idle color=#8d6e63 size=150x150
skel $B/oven.skel animations=idle color=#e64a19 size=150x150
for n in effect_mix effect_bake voice/i_a_1 voice/i_a_2 voice/i_a_3; do silent_mp3 $B/$n.mp3; done

# Blend: the blender, a picture per choice (fruit_a/fruit_b have none)
L=$C/english/food/story/blend
skel $L/blender.skel animations=blend color=#90a4ae size=250x300
for w in apple banana orange milk bread egg cheese carrot rice fish; do png $L/choice_$w.png 120x120 '#ffcc80' $w; done
silent_mp3 $L/voice/i_a_1.mp3

# Grow: muds (level 1 bare, 2 dug, 3 seeded), a plant, the two actions, the can, the star
G=$C/english/plant/story/grow
atlas $G/static.txt 'mud:0=200x80:#6d4c41' 'mud:1=200x80:#4e342e:dug' 'mud:2=200x80:#3e2723:seed' \
  'plant=100x160:#43a047' 'dig=100x100:#9e9e9e:dig' 'seed=100x100:#fdd835:seed'
skel $G/can.skel animations=idle,watering color=#1e88e5 size=150x150
mkdir -p $G
printf '{"skeleton":{"spine":"3.6.53","width":80,"height":80},"bones":[{"name":"root"}],"slots":[{"name":"body","bone":"root","attachment":"body"}],"skins":{"default":{"body":{"body":{"width":80,"height":80}}},"silver_star":{"body":{"body":{"width":80,"height":80}}}},"animations":{"explode":{"bones":{"root":{"rotate":[{"time":0,"angle":0},{"time":0.5,"angle":30}]}}}}}\n' > $G/star.json
atlas $G/star.atlas 'body=80x80:#e0e0e0'
for n in action_0 action_1 click_3 watering light voice/i_a_1; do silent_mp3 $G/$n.mp3; done

# Garage: six tools, six hangers (level 1 empty, 2 holding a tool)
T=$C/english/tool/collect/garage
atlas $T/static.txt 'hanger:0=120x120:#bdbdbd' 'hanger:1=120x120:#ffb300:ok' \
  'hammer=100x100:#795548:hammer' 'saw=100x100:#607d8b:saw' 'wrench=100x100:#9e9e9e:wrench' \
  'drill=100x100:#f4511e:drill' 'brush=100x100:#7cb342:brush' 'pliers=100x100:#5c6bc0:pliers'
for n in click_3 throw_1 voice/sound_0 voice/sound_1 voice/sound_2 voice/sound_3 voice/sound_4 voice/sound_5 voice/i_a_1; do silent_mp3 $T/$n.mp3; done

for w in cake banana juice; do silent_mp3 $C/english/voice/en/$w.mp3; done
# The feedback voices BaseEnglishAsset.getInstruction asks for
for n in no_no uhn_uhn_uhn try_again thank_you great_job good_job good_job_you_got_it excellent hooray lets_play_again great_lets_do_it_again great_job_lets_do_it_again; do silent_ogg $C/english/voice/instruction/$n.ogg; done
