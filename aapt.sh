#!/usr/bin/env bash
# 构建时调用(pom.xml): 解开每个 aar，把它的 classes.jar 放进 target/classes，再用 aapt 生成 R 与资源包
set -e
mkdir -p target/classes target/generated-sources/r
res=''
pkgs='com.telmevo.basemoudle:com.telmevo.shopmoudle:com.telmevo.usermoudle:com.telmevo.loginregistmoudle'
for f in $(tr ':' ' ' < target/aars.txt); do
    d=target/aar/$(basename "$f" .aar)
    mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && (cd target/classes && unzip -qo "../../$d/classes.jar" -x 'META-INF/*')
    [ -d "$d/res" ] || continue
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([a-zA-Z0-9_.]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
    -I "$1" -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$pkgs"
