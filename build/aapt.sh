#!/usr/bin/env bash
# Unpacks every AAR that Maven copied, puts its classes into target/classes (so they are on the
# compile and test class paths), and has aapt make R (for the app and every AAR's package) and the
# resource apk that Robolectric reads.
# $1: the build directory (target), $2: Debian's framework-res.apk.
set -euo pipefail
target=$1
cd "$(dirname "$0")/.."
args=(-S src/main/res)
packages=()
mkdir -p "$target/classes" "$target/generated-sources/r"
for aar in "$target"/aar-files/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar")
    done
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
rm -rf "$target/classes/META-INF"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -I "$2" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
