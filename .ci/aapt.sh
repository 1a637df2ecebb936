#!/usr/bin/env bash
# Compiles src/main/res with Debian's aapt, giving each resource the id that the committed R.java gives it,
# and writes Robolectric's test_config.
set -euo pipefail
cd "$(dirname "$0")/.."
FW=/usr/share/android-framework-res/framework-res.apk
M=src/main/AndroidManifest.xml
B=${1:-target}
T=$B/aapt
mkdir -p $T/res/values $B/test-classes/com/android/tools
aapt package -f -M $M -S src/main/res -I $FW -P $T/defined.xml
awk '/public static final class/{t=$5} /public static final int [A-Za-z_0-9]+ = 0x/{v=$7; sub(/;/,"",v); print t, $5, v}' \
    src/main/java/com/gallalia/gotime/R.java > $T/ids.txt
awk 'NR==FNR{id[$1" "$2]=$3; next}
     /<public /{match($0,/type="[^"]*"/); t=substr($0,RSTART+6,RLENGTH-7);
                match($0,/name="[^"]*"/); n=substr($0,RSTART+6,RLENGTH-7);
                if ((t" "n) in id) { if (t=="id") print "  <item type=\"id\" name=\"" n "\"/>";
                                     print "  <public type=\"" t "\" name=\"" n "\" id=\"" id[t" "n] "\"/>" } }' \
    $T/ids.txt $T/defined.xml | { echo "<resources>"; cat; echo "</resources>"; } > $T/res/values/public.xml
aapt package -f -M $M -S src/main/res -S $T/res --auto-add-overlay -I $FW -F $B/resources.ap_
cat > $B/test-classes/com/android/tools/test_config.properties <<CFG
android_resource_apk=$(cd $B && pwd)/resources.ap_
android_merged_manifest=$PWD/$M
android_custom_package=com.gallalia.gotime
CFG
