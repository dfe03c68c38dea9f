#!/usr/bin/env bash
# Unpacks the AAR dependencies into the class path and builds R and resources.ap_ with Debian's aapt.
set -euo pipefail
BASE=$1; TARGET=$2; AAPT=${3:-aapt}; FRAMEWORK=${4:-/usr/share/android-framework-res/framework-res.apk}
FILES=$TARGET/aar-files; AARS=$TARGET/aars; RDIR=$TARGET/generated-sources/r
[ -f "$FRAMEWORK" ] && command -v "$AAPT" >/dev/null || { echo "apt-get install aapt android-framework-res" >&2; exit 1; }
rm -rf "$AARS"; mkdir -p "$AARS" "$TARGET/classes" "$TARGET/test-classes"
explode() { local d="$AARS/$(basename "$1" .aar)"; mkdir -p "$d"; unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done; return 0; }
for f in "$FILES"/main/*.aar; do [ -e "$f" ] && explode "$f" "$TARGET/classes"; done
for f in "$FILES"/test/*.aar; do [ -e "$f" ] && [ ! -e "$FILES/main/$(basename "$f")" ] && explode "$f" "$TARGET/test-classes"; done
res_args=(-S "$BASE/src/main/res"); pkgs=()
for f in "$FILES"/main/*.aar; do [ -e "$f" ] || continue; d="$AARS/$(basename "$f" .aar)"
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then   # has resources (own or inherited): needs an R class
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1); [ -n "$pkg" ] && pkgs+=("$pkg"); fi
done
rm -rf "$RDIR"; mkdir -p "$RDIR"
"$AAPT" package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$FRAMEWORK" -J "$RDIR" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -F "$TARGET/resources.ap_"
