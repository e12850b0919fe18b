#!/bin/bash
# Android build step for Maven: exec-maven-plugin runs it in generate-sources, right after
# maven-dependency-plugin copied the AARs to target/aar/main (compile scope) and target/aar/all (all scopes).
#  1. each AAR's classes.jar (+ libs/*.jar inside it) -> target/classes       (compile-scope AARs)
#                                                    -> target/test-classes  (test-only AARs: androidx.test:monitor, ...)
#     javac and surefire both have these two folders on their class path, so no jar/system-scope dependency is needed.
#  2. aapt 1: app res + every compile-scope AAR's res/ + src/main/assets -> target/aapt/resources.ap_,
#     and R.java for the app package and for each library package (same ids) -> target/generated-sources/r
# Usage: tools/prepare.sh [framework-res.apk]
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
T=target
command -v "$AAPT" >/dev/null || { echo "prepare.sh: '$AAPT' not found (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "prepare.sh: $FRAMEWORK missing (apt-get install -y android-framework-res)" >&2; exit 1; }
ls "$T"/aar/all/*.aar >/dev/null 2>&1 || { echo "prepare.sh: no AARs in $T/aar/all (maven-dependency-plugin step missing?)" >&2; exit 1; }

# --- 1. AAR classes --------------------------------------------------------------------------
# copy-dependencies never deletes stale copies, so target/aar is removed at the end of this script;
# when the set of AARs differs from the last build, the class folders are emptied first (javac then recompiles).
aars=$(cd "$T/aar" && ls main all)
stamp="$T/aar-x/aars.txt"
if [ ! -f "$stamp" ] || [ "$aars" != "$(cat "$stamp")" ] || [ ! -f "$T/classes/.aar-classes" ]; then
  rm -rf "$T/aar-x" "$T/classes" "$T/test-classes"
  mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes"
  for f in "$T"/aar/all/*.aar; do
    n=$(basename "$f" .aar)
    d="$T/aar-x/$n"
    unzip -qq -o "$f" -d "$d"
    if [ -f "$T/aar/main/$n.aar" ]; then out="$T/classes"; else out="$T/test-classes"; fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qq -o "$j" -d "$out" -x 'META-INF/*' 2>/dev/null
    done
    [ "$out" = "$T/classes" ] && touch "$d/.main"
  done
  touch "$T/classes/.aar-classes"
  echo "$aars" > "$stamp"
fi

# --- 2. aapt 1 -------------------------------------------------------------------------------
res_args=()
pkgs=()
for d in "$T"/aar-x/*/; do
  d=${d%/}
  [ -f "$d/.main" ] || continue                       # only compile-scope libraries carry app resources
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then                          # library code references <its package>.R
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
# the Luban stand-in (stubs/top/zibin/luban) reads its own R.string.app_name
pkgs+=(top.zibin.luban)
extra=$(IFS=:; echo "${pkgs[*]}")

rm -rf "$T/aapt"
mkdir -p "$T/aapt/r" "$T/generated-sources/r"
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -I "$FRAMEWORK" \
  -J "$T/aapt/r" \
  -F "$T/aapt/resources.ap_"
{ set +x; } 2>/dev/null
# copy only changed R.java files, so an unchanged resource set does not force javac to recompile
(cd "$T/aapt/r" && find . -name '*.java') | while read -r f; do
  cmp -s "$T/aapt/r/$f" "$T/generated-sources/r/$f" || { mkdir -p "$(dirname "$T/generated-sources/r/$f")"; cp "$T/aapt/r/$f" "$T/generated-sources/r/$f"; }
done
(cd "$T/generated-sources/r" && find . -name '*.java') | while read -r f; do
  [ -f "$T/aapt/r/$f" ] || rm -f "$T/generated-sources/r/$f"
done
rm -rf "$T/aar"
