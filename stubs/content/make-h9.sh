#!/usr/bin/env bash
# Makes the stand-in content of the games letter.song.rhythm, letter.trace.theatre and
# sentence.match.block (lesson a1 stages 11-13). Run from /work/main; writers as in make-start.sh.
source "$(dirname "$0")/writers.sh"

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
