# Makes R and the resource apk with Debian's aapt; run by Maven after copy-dependencies.
set -e
for a in target/aar/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d; unzip -qo $d/classes.jar -d target/classes
  [ -d $d/res ] || continue
  S="$S -S $d/res" P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
grep -rl '<id ' target/aar/*/res | xargs -r sed -i 's/<id /<item type="id" /'
mkdir -p target/r
aapt package -fm --auto-add-overlay -J target/r -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -F target/app.ap_
javac -nowarn -d target/classes $(find target/r -name R.java)
