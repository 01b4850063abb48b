#!/usr/bin/env bash
# Maven step (generate-sources): unpacks the AARs that copy-dependencies left in <out>/aars, puts
# their classes on the class path (<out>/classes, or <out>/test-classes for androidx.test), merges
# their assets with the app's, and runs aapt over the app's and the AARs' resources, writing R
# sources and the resource apk that Robolectric reads through test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")" && pwd)
out=$1
rm -rf "$out/aar" "$out/assets"
mkdir -p "$out/aar" "$out/assets" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
cp -r "$base/src/main/assets/." "$out/assets/"
res=()
pkgs=()
for f in "$out"/aars/*.aar; do
    name=$(basename "$f" .aar)
    dir="$out/aar/$name"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$f")
    classes="$out/classes"
    case "$name" in androidx.test*) classes="$out/test-classes" ;; esac
    if [ -f "$dir/classes.jar" ]; then
        (cd "$classes" && jar xf "$dir/classes.jar" && rm -rf META-INF)
    fi
    case "$name" in androidx.test*) continue ;; esac
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -d "$dir/assets" ] && cp -rn "$dir/assets/." "$out/assets/"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # The data binding library's R is committed with the sources.
    [ "$pkg" != com.android.databinding.library ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_" -A "$out/assets" \
    --extra-packages "$extra"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.fenvarel.pobedaaviasales
PROPS
