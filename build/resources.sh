#!/bin/bash
# Build step (generate-sources): unpacks the AARs and the pull-to-refresh apklib, puts their
# classes on the class path, makes R with Debian's aapt and tells Robolectric where the
# resources are. $1: the build directory (target).
set -e
target=$(readlink -f "$1")
root=$(dirname "$target")
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar"

packages=android.support.v4
resdirs=()
unpack() { # $1: aar, $2: where its classes go
  local dir="$target/aar/$(basename "$1" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2" -x "META-INF/*" 2>/dev/null || true
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x "META-INF/*" 2>/dev/null || true; done
  fi
  echo "$dir"
}
for aar in "$target"/deps/*.aar; do
  dir=$(unpack "$aar" "$target/classes")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  packages="$packages:$pkg"
  # androidx resources clash with the support library's; their R comes from the same table.
  case "$pkg" in androidx.*) ;; *) [ -d "$dir/res" ] && resdirs+=(-S "$dir/res") ;; esac
done
for aar in "$target"/testdeps/*.aar; do
  [ -f "$target/deps/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes" > /dev/null
done

apklib=$(ls "$target"/deps/*.apklib | head -1)
if [ ! -d "$target/apklib" ]; then unzip -q -o "$apklib" -d "$target/apklib"; fi
packages="$packages:com.handmark.pulltorefresh.library"

aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" -S "$target/apklib/res" "${resdirs[@]}" \
  --extra-packages "$packages" \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.fenravan.jjystore.mobile
PROPS
