# Shared by the make-*.sh scripts (sourced, run from any folder): the placeholder writers
# (stubs/com/obmebex/stubs/AtlasWriter and SkelWriter), silent sounds, a copied font and Spine JSON skeletons.
set -euo pipefail
cd "$(dirname "${BASH_SOURCE[0]}")/../.."
C=stubs/content
mkdir -p target/stub-tools
javac -d target/stub-tools stubs/com/obmebex/stubs/AtlasWriter.java stubs/com/obmebex/stubs/SkelWriter.java
atlas() { java -Djava.awt.headless=true -cp target/stub-tools com.obmebex.stubs.AtlasWriter atlas "$@"; }
png() { java -Djava.awt.headless=true -cp target/stub-tools com.obmebex.stubs.AtlasWriter png "$@"; }
skel() { java -Djava.awt.headless=true -cp target/stub-tools com.obmebex.stubs.SkelWriter "$@"; }
# 0.2 s of silent MPEG-1 Layer III (mono, 44.1 kHz, 32 kbit/s): 8 frames of header + 100 zero bytes
silent_mp3() { mkdir -p "$(dirname "$1")"; : > "$1"; for _ in 1 2 3 4 5 6 7 8; do printf '\xff\xfb\x10\xc4' >> "$1"; head -c 100 /dev/zero >> "$1"; done; }
silent_ogg() { mkdir -p "$(dirname "$1")"; sox -n -r 22050 -c 1 "$1" trim 0.0 0.2; }
font() { mkdir -p "$(dirname "$1")"; cp /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf "$1"; }
word() { [ -f $C/english/voice/en/$1.mp3 ] || silent_mp3 $C/english/voice/en/$1.mp3; }
# Spine 3.6 JSON skeleton <out.json> WxH COLOUR ANIMATION [SKIN]: bone root, slot body with a solid
# region attachment (atlas <out>.atlas beside it), the default skin (and SKIN), one animation.
spine_json() {
  local out=$1 w=${2%x*} h=${2#*x} colour=$3 anim=$4 skin=${5:-}
  local att="{\"body\":{\"body\":{\"width\":$w,\"height\":$h}}}"
  local skins="\"default\":$att"; [ -n "$skin" ] && skins="$skins,\"$skin\":$att"
  mkdir -p "$(dirname "$out")"
  printf '{"skeleton":{"spine":"3.6.53","width":%s,"height":%s},"bones":[{"name":"root"}],"slots":[{"name":"body","bone":"root","attachment":"body"}],"skins":{%s},"animations":{"%s":{"bones":{"root":{"rotate":[{"time":0,"angle":0},{"time":0.25,"angle":5},{"time":0.5,"angle":0}]}}}}}\n' \
    "$w" "$h" "$skins" "$anim" > "$out"
  atlas "${out%.json}.atlas" "body=${w}x${h}:$colour"
}
