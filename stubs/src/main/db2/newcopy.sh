#!/bin/sh
# Makes a stand-in DB2 copy (see db2standin) in <copy dir>, of version <VRMF> (such as 10.5.0.0),
# with the Enterprise Server Edition product and its base engine feature. With <db2ls dir>, db2ls
# is put there too and the copy is added to the copies it lists.
# usage: newcopy.sh <copy dir> <VRMF> [<db2ls dir>]
set -e
src=$(cd "$(dirname "$0")" && pwd)
copy=$1 vrmf=$2
mkdir -p "$copy/bnd" "$copy/java" "$copy/state/databases" "$copy/state/licenses"
for p in adm/db2set adm/db2licm adm/db2start adm/db2stop adm/db2licd bin/db2 \
	instance/db2ilist instance/db2idrop instance/db2iupdt instance/daslist instance/dasdrop \
	install/db2ls das/db2admin; do
	mkdir -p "$copy/$(dirname "$p")"
	cp "$src/db2standin" "$copy/$p"
	chmod 755 "$copy/$p"
done
echo "ENTERPRISE_SERVER_EDITION:$vrmf:0:DB2 Enterprise Server Edition" > "$copy/state/products"
echo "BASE_DB2_ENGINE:$vrmf:0:Base server support:" > "$copy/state/features"
: > "$copy/state/instances"
chmod -R a+rwX "$copy/state"
if [ -n "$3" ]; then
	mkdir -p "$3"
	cp "$src/db2standin" "$3/db2ls"
	chmod 755 "$3/db2ls"
	echo "$(cd "$copy" && pwd):$vrmf:0::$(date):0" >> "$3/copies"
fi
