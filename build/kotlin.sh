#!/usr/bin/env bash
# Compiles the Kotlin sources (the Java ones beside them are read) with K2JVMCompiler 1.7.21: first kapt
# (Glide's and Room's processors), then the classes, both with the kotlinx.android.synthetic plugin.
set -euo pipefail
out=$1; kotlinc=$2; stdlib=$3; kapt=$4; synthetic=$5; apargs=$6
[ -n "$(find "$out/src" -name '*.kt' | head -1)" ] || exit 0
opens=(); for p in code comp file main model parser processing tree util; do opens+=(--add-opens="jdk.compiler/com.sun.tools.javac.$p=ALL-UNNAMED"); done
cat > "$out/kotlin.args" <<EOA
-no-stdlib -no-reflect -jvm-target 1.8 -Xskip-metadata-version-check -nowarn -Xnullability-annotations=@android.annotation:ignore
-classpath $stdlib:$out/classes:$(cat "$out/compile.classpath")
-Xplugin=$synthetic
-P plugin:org.jetbrains.kotlin.android:package=com.zendelia.constellation
-P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res"
$out/src $out/generated-sources/r
EOA
rm -rf "$out/generated-sources/kapt" "$out/kapt"
k=plugin:org.jetbrains.kotlin.kapt3
cat > "$out/kapt.args" <<EOA
-d $out/kapt/out -Xplugin=$kapt
-P $k:sources=$out/generated-sources/kapt -P $k:classes=$out/kapt/classes -P $k:stubs=$out/kapt/stubs
-P $k:incrementalData=$out/kapt/incr -P $k:aptMode=stubsAndApt -P $k:correctErrorTypes=true
-P $k:apclasspath=$apargs
EOA
run() { java -Xmx3g "${opens[@]}" -cp "$kotlinc" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler "$@"; }
run @"$out/kotlin.args" @"$out/kapt.args" || echo "kapt failed; the compile below tells why"
mkdir -p "$out/generated-sources/kapt"
[ -d "$out/kapt/classes" ] && cp -r "$out/kapt/classes/." "$out/classes/"
rm -rf "$out/kotlin-classes"; run @"$out/kotlin.args" -d "$out/kotlin-classes" "$out/generated-sources/kapt"
cp -r "$out/kotlin-classes/." "$out/classes/"
