#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven copied into target/aar, puts their classes into
# target/classes, makes R for com.softstar.dwave and every AAR package with Debian's aapt, and writes the
# resource apk and Robolectric's test_config.properties.
set -euo pipefail
root=$(pwd)
t="$root/target"
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/unbuilt-java"; mkdir -p "$t/unbuilt-java" "$t/robolectric/com/android/tools"

stamp="$t/aar-x/.stamp"
list=$(ls "$t"/aar/*.aar 2>/dev/null | sort | md5sum | cut -d' ' -f1)
if [ ! -f "$stamp" ] || [ "$(cat "$stamp")" != "$list" ] || [ ! -d "$t/aar-classes" ]; then
  rm -rf "$t/aar-x" "$t/aar-classes"; mkdir -p "$t/aar-x" "$t/aar-classes"
  for a in "$t"/aar/*.aar; do
    d="$t/aar-x/$(basename "$a" .aar)"
    mkdir -p "$d"; unzip -q -o "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$t/aar-classes" -x 'META-INF/*'
    if [ -d "$d/res" ]; then
      # aapt 10 reads neither <id name="x"/>, android:lStar nor a format on a declared android: attr
      find "$d/res" -name '*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' -e '/android:lStar/d' \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    fi
  done
  echo "$list" > "$stamp"
fi
# every build starts from the AAR classes alone, so no class of an earlier build (or unbuilt set) is left over
rm -rf "$t/classes" "$t/test-classes" "$t/maven-status"; cp -r "$t/aar-classes" "$t/classes"

resargs=(); pkgs=()
for d in "$t"/aar-x/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then resargs+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
res=(); [ -d src/main/res ] && res=(-S src/main/res)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${resargs[@]}" \
  ${extra:+--extra-packages "$extra"} -I "$fw" -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/robolectric/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.softstar.dwave
EOF
