#!/usr/bin/env bash
# Compiles the app: kotlinc, with kotlin-android-extensions for the layouts' synthetic view properties, over the
# Kotlin and Java sources, then javac over the Java sources; both against the AARs' classes in target/classes.
set -euo pipefail
T=$PWD/target
CP="$T/classes:$(cat $T/compile-classpath.txt)"
find src/main/java stubs $T/generated-sources/r -path stubs/server -prune -o \( -name '*.kt' -o -name '*.java' \) -print | sort > $T/sources.txt
java -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 1.8 \
  -Xskip-metadata-version-check -Xuse-old-class-files-reading -nowarn \
  -Xnullability-annotations=@android.annotation:ignore -cp "$CP" \
  -Xplugin=$T/kotlinc-plugins/kotlin-android-extensions-1.7.22.jar \
  -P plugin:org.jetbrains.kotlin.android:package=com.welraria.suembroidery \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
  -d $T/classes $(cat $T/sources.txt)
grep '\.java$' $T/sources.txt > $T/java-sources.txt
javac --release 8 -nowarn -encoding UTF-8 -proc:none -cp "$CP" -d $T/classes @$T/java-sources.txt
