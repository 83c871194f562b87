#!/usr/bin/env bash
# Android 构建步骤（Maven generate-sources 调用）：
# 解包 AAR，类合入 target/classes（测试用 AAR 合入 target/test-classes），
# aapt 打包 src/main/res 与各 AAR 的 res 为 target/resources.ap_，生成并编译各库的 R 类，
# 写出 Robolectric 读取的 com/android/tools/test_config.properties。
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=$PWD/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/aar" "$t/res"
res_args=() pkgs=()
for f in "$t"/aars/all/*.aar; do
  n=$(basename "$f" .aar) d=$t/aar/$n
  if [ -e "$t/aars/main/$n.aar" ]; then out=$t/classes; else out=$t/test-classes; fi
  if [ ! -e "$d/.done" ]; then
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$out"; done
    if [ -d "$d/res" ]; then
      # aapt v1 不认 <id name=".."/> 与 API 31 的 android:lStar
      cp -r "$d/res" "$t/res/$n"
      find "$t/res/$n" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' -e 's#<attr name="android:lStar"\s*/>##g' {} +
    fi
    touch "$d/.done"
  fi
  if [ -d "$t/res/$n" ]; then
    res_args+=(-S "$t/res/$n")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$t/gen-r" && mkdir -p "$t/gen-r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" -F "$t/resources.ap_" -J "$t/gen-r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm -f "$t/gen-r/com/quatelor/adapp/R.java"   # 应用的 R.java 以提交的为准
find "$t/gen-r" -name R.java > "$t/gen-r/sources.txt"
javac -nowarn -d "$t/classes" @"$t/gen-r/sources.txt"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.quatelor.adapp
PROPS
