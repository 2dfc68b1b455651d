#!/usr/bin/env bash
# Makes the stand-in content of the stage games object.collect.bird, object.collect.maze,
# object.find.block, object.find.room, object.find.scavenger, object.find.supermarket and
# object.find.xray (lesson a2). Run from the project's root; the writers are those of writers.sh.
# Layouts and item tables are written by hand, except the maze layouts (one per maze).
source "$(dirname "$0")/writers.sh"
PROGRESS='progress_container=340x40:#bdbdbd progress_bar=304x20:#4caf50 progress_indicator=40x40:#ffc107'

# Bird: scenery, the bird (fly, hit), pipes as long as twice the pipe offset, bubbles, items
B=$C/english/object/collect/bird
atlas $B/static.txt $PROGRESS 'bg_hill=1200x200:#a5d6a7' 'bg_curtain=1200x150:#b3e5fc' 'fg_floor=1200x60:#8d6e63'
skel $B/bird.skel animations=fly,hit color=#ffca28 size=80x80
skel $B/pipe_up.skel color=#43a047 size=202x1200
skel $B/pipe_down.skel color=#43a047 size=202x1200
skel $B/bubble.skel color=#e1f5fe size=140x140
for n in apple ant axe; do
  png $B/$n.png 100x100 '#ffcc80' $n
  word $n
done
for s in flap bounce bubble_pop voice/i_a; do silent_mp3 $B/$s.mp3; done

# Maze: four mazes (walls = opaque pixels: a 60 px border), Yangyang, the items, bubble and star
M=$C/english/object/collect/maze
for m in a b c d; do
  png $M/maze_$m.png 800x600 'ring#6d4c41'
  sed "s/{maze}/maze_$m/" > $M/layout_maze_$m.json <<'EOF'
[
  {"name":"maze","type":"IMAGE","path":"{maze}.png","x":"600c","y":"400c"},
  {"name":"item_a","type":"PLACEHOLDER","w":"100","h":"100","x":"480c","y":"250c"},
  {"name":"item_b","type":"PLACEHOLDER","w":"100","h":"100","x":"650c","y":"550c"},
  {"name":"item_c","type":"PLACEHOLDER","w":"100","h":"100","x":"800c","y":"250c"},
  {"name":"yangyang","type":"SPINE","path":"yangyang.skel","x":"330","y":"400"},
  {"name":"bubble","type":"IMAGE","path":"static.txt/bubble","x":"870c","y":"550c"},
  {"name":"star","type":"IMAGE","path":"static.txt/star","x":"870c","y":"550c"}
]
EOF
done
atlas $M/static.txt 'bubble=120x120:ring#29b6f6' 'star=60x60:#ffd700'
skel $M/yangyang.skel animations=walk,bag,finish color=#ff8a65 size=60x100
for n in apple ant axe; do
  png $M/$n.png 100x100 '#ffcc80' $n
  silent_mp3 $M/$n.mp3
done
for s in burst appear_2 ding_1 voice/i_a; do silent_mp3 $M/$s.mp3; done

# Blocks: block colours and their breaking Spines (drop), the items' atlases (animation <Name>)
K=$C/english/object/find/block
atlas $K/static.txt $PROGRESS 'bubble=220x180:#ffffff' 'block_red=160x160:#e53935' 'block_rose=160x160:#f06292' \
  'block_yellow=160x160:#fdd835' 'block_blue=160x160:#1e88e5' 'block_purple=160x160:#8e24aa'
for c in red:e53935 rose:f06292 yellow:fdd835 blue:1e88e5 purple:8e24aa; do
  skel $K/${c%%:*}.skel animations=drop color=#${c##*:} size=160x160
done
for n in apple green_apple ant axe; do
  atlas $K/$n.txt "$n:0=100x100:#ffffff:$n" "$n:1=100x100:#eeeeee:$n"
done
for s in click break apple voice/i_a_1; do silent_mp3 $K/$s.mp3; done
word apples

# Room: the objects (frames), their films (levels: 1 empty, 2, 3 matched), the mascot (match)
R=$C/english/object/find/room
atlas $R/static.txt 'apple:0=120x120:#e53935:apple' 'ant:0=120x120:#5d4037:ant' 'axe:0=120x120:#90a4ae:axe' \
  'target_apple:0=200x200:ring#9e9e9e' 'target_apple:1=200x200:ring#616161' 'target_apple:2=200x200:#e53935:apple' \
  'target_ant:0=200x200:ring#9e9e9e' 'target_ant:1=200x200:ring#616161' 'target_ant:2=200x200:#5d4037:ant' \
  'target_axe:0=200x200:ring#9e9e9e' 'target_axe:1=200x200:ring#616161' 'target_axe:2=200x200:#90a4ae:axe'
skel $R/mascot.skel animations=idle,match color=#ff8a65 size=150x250
for s in click_3 voice/i_a; do silent_mp3 $R/$s.mp3; done

# Scavenger hunt: four containers (one stays empty), the star, the pictures of prefix "p"
S=$C/english/object/find/scavenger
skel $S/container.skel animations=idle,open color=#8d6e63 size=160x160
skel $S/star.skel animations=shine skins=silver_star color=#c0c0c0 size=80x80
for n in apple ant axe; do
  png $S/p_$n.png 100x100 '#ffcc80' $n
  word $n
done
silent_mp3 $S/click_3.mp3
silent_mp3 $S/ding_1.mp3
silent_mp3 $S/voice/i_a.mp3

# Supermarket: the shelf items of the item table, the list pictures of the arguments
M=$C/english/object/find/supermarket
for n in apple ant axe banana cake cat dog juice lion monkey zebra; do
  png $M/item_$n.png 100x100 '#aed581' $n
done
for n in apple banana cake; do
  atlas $M/$n.txt "item=80x80:#fff59d:$n"
  word $n
done
silent_mp3 $M/voice/i_a.mp3

# X-ray: the room and its X-ray, three gifts (level 1 wrapped, 2 seen in X-ray), the window with
# its lamps (frame 0 off, 1 lit) and cable, the light, the prop, the dark background, the magician
X=$C/english/object/find/xray
atlas $X/static.txt 'xray:0=320x200:#bcaaa4:room' 'xray:1=320x200:#263238:x-ray' \
  'gift_a:0=100x100:#e53935:gift' 'gift_a:1=100x100:#90caf9:apple' \
  'gift_b:0=100x100:#e53935:gift' 'gift_b:1=100x100:#90caf9:ant' \
  'gift_c:0=100x100:#e53935:gift' 'gift_c:1=100x100:#90caf9:axe' \
  'frame=300x180:ring#607d8b' 'line=10x200:#424242' \
  'green_light:0=20x20:#1b5e20' 'green_light:1=20x20:#76ff03' \
  'red_light:0=20x20:#b71c1c' 'red_light:1=20x20:#ff1744' \
  'light=80x80:#fff59d:light' 'pointer=60x160:#7e57c2:prop' 'dark=8x8:#000000'
skel $X/magician.skel animations=jump color=#5c6bc0 size=160x240
for n in x_ray_1 throw_1 correct_1; do silent_mp3 $X/$n.mp3; done
silent_mp3 $X/voice/i_a.mp3
for n in apple ant axe; do word $n; done
