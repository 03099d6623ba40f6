#!/bin/bash
# Desempaca los AAR (clases a target/classes o target/test-classes) y genera R y el apk de recursos con aapt.
set -e
cd "$(dirname "$0")"
t=target
res=(-S src/main/res)
paquetes=()
for tipo in main test; do
  destino=$t/classes; [ $tipo = test ] && destino=$t/test-classes
  mkdir -p $destino
  for aar in $t/aar/$tipo/*.aar; do
    n=$t/aar-x/$(basename "$aar" .aar)
    mkdir -p "$n"
    unzip -q -o "$aar" -d "$n"
    for jar in "$n"/classes.jar "$n"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d $destino -x 'META-INF/*'
    done
    if [ $tipo = main ]; then
      [ -d "$n/res" ] && [ -n "$(ls -A "$n/res")" ] && res+=(-S "$n/res")
      paquetes+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml" | head -1))
    fi
  done
done
mkdir -p $t/generated-sources/r
extra=$(printf '%s:' "${paquetes[@]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "${extra%:}" -J $t/generated-sources/r -F $t/informa-recursos.apk
