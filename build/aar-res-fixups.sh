#!/bin/bash
# Fix-ups that let Debian aapt 1 (10.0.0) compile AAR res/ built for aapt2. Run on unpacked AAR res dirs.
# usage: aar-res-fixups.sh DIR...   (each DIR = an unpacked AAR root containing res/)
for d in "$@"; do
  [ -d "$d/res" ] || continue
  # 1) aapt2-only <id name="x"/> tag (lifecycle 2.3+, savedstate 1.1+)
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
  # 2) android: attrs re-declared with a format inside declare-styleable (constraintlayout 2.x)
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g; s#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
  # 3) forward references "@id/x" in layouts (material 1.4.0 time picker) -> "@+id/x"
  #    (alternative: declare material_timepicker_ok_button + material_clock_period_am_button as <item type="id"> in app res)
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
  # only for material 1.6.0: 4) drop res/*-v3x dirs (API 31 @android:color refs); 5) % dimens -> fraction items
  if [ -n "$MATERIAL16" ]; then
    find "$d/res" -maxdepth 1 -type d -regex '.*-v3[0-9]\(-.*\)?$' -exec rm -rf {} +
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item format="fraction" name="\1" type="dimen">\2</item>#g' {} +
  fi
done
