#!/usr/bin/env bash
# Makes the stand-in content of the stage games animal.collect.jungle and animal.find.fishing.
# Run from the project's root; the writers are those of writers.sh. Layouts and item tables are written by hand.
source "$(dirname "$0")/writers.sh"

# Jungle: seven animals (two frames each), their icons (level 1 empty, 2 collected), a star, a foreground
J=$C/english/animal/collect/jungle
regions=('fg=1200x60:#33691e')
for c in a b c d e f g; do
  regions+=("obj_$c:0=120x120:#8d6e63:$c" "obj_$c:1=120x120:#a1887f:$c" "icon_$c:0=100x100:#bdbdbd:$c" "icon_$c:1=100x100:#ffd54f:$c")
  silent_mp3 $J/sound_$c.mp3
done
atlas $J/static.txt "${regions[@]}"
spine_json $J/star.json 80x80 '#e0e0e0' explode silver_star
silent_mp3 $J/voice/i_a_1.mp3
silent_mp3 $J/voice/i_a_2.mp3
for w in animal animals monkey lion tiger elephant parrot snake zebra; do silent_mp3 $C/english/voice/en/$w.mp3; done

# Fishing: sky, water, waves, round icons, boat, fisher (level 2 while pulling), hook line, eight fish
F=$C/english/animal/find/fishing
atlas $F/static.txt 'sky=1200x120:#bbdefb' 'water_back=1200x680:#1e88e5' 'water_front=1200x120:#1565c0' \
  'wave=300x30:#90caf9' 'icon:0=80x80:#9e9e9e:?' 'icon:1=80x80:#ffca28:ok' 'boat=260x60:#6d4c41:boat' \
  'adam:0=60x100:#ff8a65:adam' 'adam:1=60x100:#ff5722:pull' 'line=36x200:#212121'
colours=(crab:#e53935 fish:#4fc3f7 octopus:#ab47bc shark:#78909c whale:#3949ab turtle:#43a047 seahorse:#ffb300 starfish:#ff7043)
for entry in "${colours[@]}"; do
  spine_json $F/spine_${entry%%:*}.json 160x80 "${entry#*:}" swim
done
for n in spook pull board voice/i_a_1 voice/i_a_2; do silent_mp3 $F/$n.mp3; done
for w in crab crabs 1 2 3 4; do silent_mp3 $C/english/voice/en/$w.mp3; done
