#!/usr/bin/env bash
# Build step that Gradle's Android plugin would do: unpacks the AARs that Maven copied to
# target/aar onto the class paths and makes R and target/resources.ap_ with Debian's aapt.
# Usage (run by Maven in generate-sources): build-android.sh FRAMEWORK_RES_APK
set -euo pipefail
cd "$(dirname "$0")"
framework=$1
out=target
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r"
res_args=(-S src/main/res)
packages=()
for aar in "$out"/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
    # Robolectric's own AARs (androidx.test) serve the tests only
    case $(basename "$aar") in androidx.test*) classes=$out/test-classes ;; *) classes=$out/classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
    -I "$framework" -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/resources.ap_"
