#!/usr/bin/env bash
# Makes the stand-in content of the stage games math.collect.star, math.count.picture,
# object.align.marble and object.collect.basket (lesson a2). Run from the project's root; the writers
# are those of writers.sh. Layouts and the word rows are written by hand.
source "$(dirname "$0")/writers.sh"

# Star jar: five stars, five numbered boxes, the jar's stars (level n = n stars)
S=$C/english/math/collect/star
atlas $S/static.txt 'star=80x80:#ffd700:star' \
  'box_1=120x120:#90caf9:1' 'box_2=120x120:#90caf9:2' 'box_3=120x120:#90caf9:3' 'box_4=120x120:#90caf9:4' 'box_5=120x120:#90caf9:5' \
  'jar:0=240x300:#b3e5fc:1' 'jar:1=240x300:#b3e5fc:2' 'jar:2=240x300:#b3e5fc:3' 'jar:3=240x300:#b3e5fc:4' 'jar:4=240x300:#b3e5fc:5'
silent_mp3 $S/star_1.mp3
silent_mp3 $S/select.mp3
silent_mp3 $S/voice/i_a.mp3

# Counting picture: a picture of three items (slots bb_1..bb_3), boards, choices 1..19, labels 1..3
P=$C/english/math/count/picture
skel $P/picture.skel slots=bb_1,bb_2,bb_3 color=#e53935 size=300x300
atlas $P/static.txt 'check=200x170:ring#43a047' 'board=180x150:#8d6e63'
for n in $(seq 1 19); do
  png $P/select_$(printf "\\$(printf '%03o' $((96 + n)))").png 100x80 '#fff59d' $n
done
for n in 1 2 3; do
  png $P/count_$(printf "\\$(printf '%03o' $((96 + n)))").png 60x60 '#ffffff' $n
done
silent_mp3 $P/match.mp3
silent_mp3 $P/fail.mp3
silent_mp3 $P/voice/i_a_1.mp3
silent_mp3 $P/voice/3.mp3
silent_mp3 $P/voice/apples.mp3
word apples

# Marble row: the item atlases (apple: two frames), the row's slots
M=$C/english/object/align/marble
atlas $M/apple.txt 'apple:0=100x100:#e53935:apple' 'apple:1=100x100:#7cb342:apple'
atlas $M/ant.txt 'ant:0=100x100:#5d4037:ant'
atlas $M/static.txt 'slot=120x120:ring#607d8b'
silent_mp3 $M/voice/i_a.mp3
word apple
word ant

# Basket: Yangyang with the basket's places (bones item1..item3), the items
B=$C/english/object/collect/basket
skel $B/yangyang.skel bones=item1,item2,item3 animations=idle color=#ff8a65 size=200x300
for n in apple ant axe; do
  png $B/$n.png 100x100 '#ffcc80' $n
  word $n
done
silent_mp3 $B/voice/i_a.mp3
