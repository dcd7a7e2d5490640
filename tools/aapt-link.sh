# Unpacks the AARs onto the class path and makes R classes and the resource apk with Debian's aapt.
# Args: BASEDIR BUILDDIR
set -eu
B="$1"; T="$2"
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes"
for a in "$T"/aar-files/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"; rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$a" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    # keep META-INF/*.kotlin_module: kotlinc needs it to see top-level functions
    if [ -f "$j" ]; then unzip -qq -o "$j" -x 'META-INF/MANIFEST.MF' -d "$T/classes"; fi
  done
done
# aapt v1 reads neither <id name=.../>, nor the API 31 attribute android:lStar, nor a format on android: attrs
for f in "$T"/aar/*/res/values*/*.xml; do
  [ -f "$f" ] || continue
  sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' "$f"
  sed -i '/<attr name="android:lStar"\/>/d' "$f"
  sed -i -E 's|<attr format="[^"]*" name="(android:[^"]*)"/>|<attr name="\1"/>|g' "$f"
done
# aapt v1 wants an id declared before a layout refers to it
for f in "$T"/aar/*/res/layout*/*.xml; do
  [ -f "$f" ] && sed -i 's|"@id/|"@+id/|g' "$f"
done
RES_ARGS="-S $B/src/main/res"
for d in "$T"/aar/*/res; do [ -d "$d" ] && RES_ARGS="$RES_ARGS -S $d"; done
PKGS=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T"/aar/*/AndroidManifest.xml | sort -u | paste -sd: -)
PKGS="$PKGS:com.zalravan.law"
ASSETS=""; [ -d "$B/src/main/assets" ] && ASSETS="-A $B/src/main/assets"
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -I "$FW" $RES_ARGS $ASSETS \
  --extra-packages "$PKGS" -J "$T/generated-sources/r" -F "$T/app-resources.ap_"
# alias the R field that androidx.core's ColorStateListInflaterCompat reads
grep -rl 'ColorStateListItem_lStar' "$T/generated-sources/r" | xargs -r sed -i \
  's|^\([[:space:]]*\)public static final int ColorStateListItem_lStar = \([0-9]*\);|&\n\1public static final int ColorStateListItem_android_lStar = \2;|'
# R2 of the law-service module (library-module ButterKnife names ids as R2.id.x): R's constants under the name R2
sed 's/^public final class R {/public final class R2 {/' "$T/generated-sources/r/com/zalravan/law/R.java" \
  > "$T/generated-sources/r/com/zalravan/law/R2.java"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/app-resources.ap_
android_custom_package=com.bravario
PROPS
