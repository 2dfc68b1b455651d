#!/usr/bin/env bash
# Makes the stand-in content of the letter and sentence games of lesson a1: letter.find.robot,
# letter.find.stocking, letter.match.box, letter.puzzle.whale, letter.song.rhythm, letter.trace.theatre
# and sentence.match.block. Run from the project's root; the writers are those of writers.sh.
# Layouts and item tables are written by hand.
source "$(dirname "$0")/writers.sh"
letters=(a b c d e f g h)
for l in "${letters[@]}"; do silent_mp3 $C/english/voice/en/$l.mp3; silent_ogg $C/english/voice/phonics/$l.ogg; done

# Robot: the robot (slot dianchi = its battery), the battery (level = rounds charged), the charger
# (level 2 while charging), a letter card per letter
R=$C/english/letter/find/robot
skel $R/robot.skel slots=body,dianchi animations=animation color=#90a4ae size=200x300
atlas $R/static.txt 'battery:0=60x100:#c5e1a5:1' 'battery:1=60x100:#9ccc65:2' 'battery:2=60x100:#7cb342:3' \
  'battery:3=60x100:#558b2f:4' 'charger:0=250x80:#607d8b:charger' 'charger:1=250x80:#ffeb3b:charger'
atlas $R/a.txt 'a=40x40:#1e88e5:a'
for l in "${letters[@]}"; do png $R/letter_$l.png 150x150 '#fff3e0' "$l"; done
for n in click_3 release_1 wrong_answer_1 charge_1 charge_2 robot_shake robot_dance light_on voice/i_a_1 voice/i_a_2; do
  silent_mp3 $R/$n.mp3
done

# Stocking: light, fire, ten socks, four card slots (level 2 filled), the star; a card per item,
# a picture per item of the letter
S=$C/english/letter/find/stocking
skel $S/light.skel animations=light color=#fff59d size=200x60
skel $S/fire.skel animations=fire color=#ff7043 size=200x120
spine_json $S/star.json 80x80 '#e0e0e0' explode silver_star
atlas $S/static.txt 'sock=50x120:#c62828' 'card:0=120x120:ring#5d4037' 'card:1=120x120:#ffe0b2'
for i in apple ant arm axe ball cat dog egg fish hat; do png $S/card_$i.png 120x120 '#ffffff' "$i"; done
for i in apple ant arm axe; do png $S/$i.png 50x120 '#2e7d32' "$i"; silent_mp3 $C/english/voice/en/$i.mp3; done
for n in click_3 shake_1 voice/i_a_1 voice/i_a_2; do silent_mp3 $S/$n.mp3; done

# Match box: eight letter boxes (idle, dance), their targets, the shine
B=$C/english/letter/match/box
skel $B/box.skel animations=idle,dance color=#8d6e63 size=100x100
skel $B/shine.skel animations=shine color=#fff176 size=140x140
atlas $B/static.txt 'target=120x120:#ffcc80'
silent_mp3 $B/ding_1.mp3

# Whale: per letter the letter picture, three bubbles and puzzle pieces, the finished picture;
# octopuses (move, dance), the whale, the star
W=$C/english/letter/puzzle/whale
for l in a b; do
  atlas $W/$l.txt "letter=300x200:#b3e5fc:$l" "picture=300x200:#4fc3f7:$l" \
    "bubble_a=100x100:#81d4fa:${l}1" "bubble_b=100x100:#81d4fa:${l}2" "bubble_c=100x100:#81d4fa:${l}3" \
    "puzzle_a=100x100:#0288d1:${l}1" "puzzle_b=100x100:#0288d1:${l}2" "puzzle_c=100x100:#0288d1:${l}3"
done
skel $W/octopus.skel animations=move,dance color=#ab47bc size=120x120
skel $W/whale.skel animations=animation color=#3949ab size=300x160
spine_json $W/star.json 80x80 '#e0e0e0' explode silver_star
for n in move ding_1 burst_1 puzzle_6 voice/i_a voice/i_b; do silent_mp3 $W/$n.mp3; done

# letter.song.rhythm (song "abc"; layout.json and item.json, the beat table, are written by hand)
R=$C/english/letter/song/rhythm
skel $R/left_button.skel animations=normal,click color=#42a5f5 size=100x100
skel $R/right_button.skel animations=normal,click color=#ef5350 size=100x100
skel $R/animation.skel animations=animation color=#ffcc80 size=200x300
skel $R/left_icon.skel animations=normal,perfect,good color=#90caf9 size=80x80
skel $R/right_icon.skel animations=normal,perfect,good color=#ef9a9a size=80x80
silent_mp3 $R/abc.mp3
silent_mp3 $R/bubble_1.mp3

# letter.trace.theatre (letters a-d, each an "L" of two strokes; layout.json and trace_*.txt by hand)
T=$C/english/letter/trace/theatre
atlas $T/static.txt 'curtain=200x800:#b71c1c' 'board=160x110:#5d4037' \
  'light_red=80x80:#f44336' 'light_yellow=80x80:#ffeb3b' 'light_blue=80x80:#2196f3' 'light_orange=80x80:#ff9800' \
  'letter_a=400x500:#fafafa:a' 'letter_b=400x500:#fafafa:b' 'letter_c=400x500:#fafafa:c' 'letter_d=400x500:#fafafa:d' \
  'stroke_a:0=60x460:#9e9e9e' 'stroke_a:1=60x460:#ffffff' 'stroke_b:0=260x60:#9e9e9e' 'stroke_b:1=260x60:#ffffff' \
  'source=80x80:#ab47bc:go' 'destination=60x60:#66bb6a:end' 'bubble:0=20x20:#b3e5fc' 'bubble:1=24x24:#81d4fa'
skel $T/star.skel animations=shine skins=silver_star color=#e0e0e0 size=120x120
for s in light_1 ding_1 pencil_1 bubble_2 voice/i_a; do silent_mp3 $T/$s.mp3; done
silent_mp3 $C/english/voice/en/d.mp3

# sentence.match.block (sentences "the-cat" and "a-dog"; layout.json by hand)
S=$C/english/sentence/match/block
for w in the:#fff59d cat:#ffcc80 a:#c5e1a5 dog:#bcaaa4; do
  atlas $S/${w%%:*}.txt "word=200x60:#3949ab" "item=200x160:${w#*:}:${w%%:*}"
done
for s in block jump_2 the-cat voice/i_a; do silent_mp3 $S/$s.mp3; done
for w in the cat dog; do silent_mp3 $C/english/voice/en/$w.mp3; done
