#!/usr/bin/env bash
# Makes the stand-in content of the stage games object.find.scavenger, object.find.supermarket and
# object.find.xray (lesson a2). Run from /work/main; the writers are those of make-start.sh.
# Layouts and item tables are written by hand.
source "$(dirname "$0")/writers.sh"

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
