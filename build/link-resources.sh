#!/usr/bin/env bash
# Links src/main/res with Debian's aapt2, each resource at the id that the committed R.java gives it
# (--stable-ids), into target/tellelix-res.apk, and tells Robolectric where the apk and the
# manifest are (com/android/tools/test_config.properties on the test class path).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/res
mkdir -p "$out" target/test-classes/com/android/tools
awk '/public static final class/ { type = $5 }
     /public static final int [A-Za-z_0-9]+ = 0x7f/ { sub(/;/, "", $7); print "com.tellelix:" type "/" $5 " = " $7 }' \
  src/main/java/com/tellelix/R.java > "$out/stable-ids.txt"
rm -f "$out/res.zip"
aapt2 compile --dir src/main/res -o "$out/res.zip"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  --stable-ids "$out/stable-ids.txt" -o target/tellelix-res.apk "$out/res.zip"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/tellelix-res.apk
android_custom_package=com.tellelix
PROPS
