#!/usr/bin/env bash
# Makes the stand-in content of the family games family.click.drop, family.click.jump and
# family.select.shoot and their shared base (english/family/base). Run from the project's root; the
# writers are those of writers.sh. Layouts are written by hand. The puzzle names are those of lesson a1
# (apple, ball, cat) and a2 (dog, egg, fish).
source "$(dirname "$0")/writers.sh"

# Base: intro, start buttons, counting/winner/fireworks effects, score digits, prompts
F=$C/english/family/base
for n in start winner fireworks; do skel $F/$n.skel animations=effect color=#ffb300 size=200x200; done
png $F/skip.png 160x80 '#607d8b' skip
png $F/start_button_1.png 160x160 '#43a047' start
png $F/start_button_2.png 160x160 '#1b5e20' start
png $F/rotate_hint.png 200x200 '#90caf9' turn
png $F/parent.png 200x300 '#8d6e63' parent
png $F/child.png 160x240 '#ff8a65' child
png $F/mask.png 200x300 '#00000080'
atlas $F/number.txt '0=60x100:#ffffff:0' '1=60x100:#ffffff:1' '2=60x100:#ffffff:2' '3=60x100:#ffffff:3' \
  '4=60x100:#ffffff:4' '5=60x100:#ffffff:5' '6=60x100:#ffffff:6' '7=60x100:#ffffff:7' '8=60x100:#ffffff:8' '9=60x100:#ffffff:9'
for n in counting achievement click_ui click correct wrong_s game_family_4 \
  family.base.prepare family.base.ready family.base.start family.base.keep.a family.base.keep.b; do
  silent_mp3 $F/$n.mp3
done

# Shadow drop (lesson a1): each name's item and shadow
D=$C/english/family/click/drop
for n in apple ball cat; do
  atlas $D/$n.txt "item=80x80:#e53935:$n" "shadow=80x80:#424242"
  word $n
done
silent_mp3 $D/family.click.drop
silent_mp3 $D/family.click.drop_en

# Stair jump: the names' pictures, buttons (skin sets att1_* .. att3_*), the boy, stairs
J=$C/english/family/click/jump
for n in apple ball cat; do png $J/$n.png 80x80 '#fdd835' $n; done
skel $J/button.skel slots=att1,att2,att3,att4,pic \
  attachments=$(for i in 1 2 3; do for j in 1 2 3 4; do printf 'att%s:att%s_%s,' $j $i $j; done; done) \
  animations=effect1,effect2 color=#29b6f6 size=120x120
skel $J/boy.skel animations=idle,jump,jump2,win,fall color=#ff7043 size=60x100
skel $J/scene.skel animations=idle1,idle2 color=#c5e1a5 size=600x800
atlas $J/static.txt 'terminal=120x60:#795548' 'block:0=120x155:#ef9a9a' 'block:1=120x155:#a5d6a7' 'block:2=120x155:#90caf9'
for n in object_slide_in jump victory kid_fall restart; do silent_mp3 $J/$n.mp3; done
silent_mp3 $J/family.click.jump
silent_mp3 $J/family.click.jump_en

# Plane shoot (lesson a2): each name's shadow and item, planes, boards, bullet, explosion
S=$C/english/family/select/shoot
for n in dog egg fish; do
  atlas $S/$n.txt "shadow=80x80:#424242" "item=80x80:#7e57c2:$n"
  word $n
done
skel $S/plane.skel slots=body,att animations=idle,fire,shake color=#78909c size=160x160
skel $S/boom.skel animations=boom color=#ff5722 size=120x120
skel $S/background.skel animations=idle color=#b3e5fc size=1200x800
atlas $S/static.txt 'board=120x120:#ffcc80' 'bullet=30x30:#212121'
for n in fire explosion object_slide_in; do silent_mp3 $S/$n.mp3; done
silent_mp3 $S/family.select.shoot
silent_mp3 $S/family.select.shoot_en
