#!/usr/bin/env bash
# Unpacks the AARs onto the class paths, merges the manifests and runs aapt (R classes and the
# resource apk that Robolectric loads). Called by exec-maven-plugin with the plugin class path.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
cp=$(tr ':' '\n' <<<"$1" | grep -v -e '-android\.jar$' -e "/$T/" | paste -sd:)

unpack() { # $1: aar folder, $2: class output folder
    for aar in "$T/aar/$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$T/aar-unpacked/$(basename "$aar" .aar)"
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
            # aapt v1 reads neither aapt2's <id> form nor android:lStar (API 31)
            if [ -d "$dir/res" ]; then
                find "$dir/res" -name '*.xml' -exec sed -i -E \
                    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                    -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
            fi
        fi
        mkdir -p "$2"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$2"
        done
        echo "$dir" >> "$T/aar-dirs"
    done
}
rm -f "$T/aar-dirs"
unpack main "$T/classes"
unpack test "$T/test-classes"

libs=() res=() pkgs=()
while read -r dir; do
    [ -f "$dir/AndroidManifest.xml" ] && libs+=("$dir/AndroidManifest.xml")
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ]; then
        pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done < "$T/aar-dirs"

java -cp "$cp" com.android.manifmerger.Merger --main src/main/AndroidManifest.xml \
    --libs "$(IFS=:; echo "${libs[*]}")" --property PACKAGE=jp.co.ss.loupe \
    --out "$T/AndroidManifest.xml" --remove-tools-declarations

rm -rf "$T/r-gen" && mkdir -p "$T/r-gen"
extra=$(printf '%s\n' jp.co.valmera.appkit "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$T/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -A src/main/assets --extra-packages "$extra" -J "$T/r-gen" -F "$T/resources.ap_"
find "$T/r-gen" -name R.java > "$T/r-sources"
javac -nowarn -encoding UTF-8 -d "$T/classes" @"$T/r-sources"
