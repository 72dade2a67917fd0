#!/bin/sh
# Makes a stand-in application server installation (see wasstandin) in <install dir>: edition
# <BASE|ND> of version <VRMF> (such as 7.0.0.11), with one profile <profile> whose SOAP port is
# <port>, security off and no applications (edit <profile>/standin/server.properties), and the
# admin-client jar that the stubs build makes (run it after the build). With
# <nif registry>, the installation is added to that offering registry file.
# usage: newwas.sh <install dir> <BASE|ND> <VRMF> <profile> <port> [<nif registry>]
set -e
src=$(cd "$(dirname "$0")" && pwd)
install=$1 profile=$1/profiles/$4
mkdir -p "$install/bin" "$install/properties/version" "$profile/bin" "$profile/properties" "$profile/standin"
printf '<product>\n<id>%s</id>\n<version>%s</version>\n</product>\n' "$2" "$3" > "$install/properties/version/WAS.product"
for p in "$install/bin/wsadmin.sh" "$install/bin/wsadmin.bat" "$profile/bin/serverStatus.sh" \
	"$profile/bin/startServer.sh" "$profile/bin/stopServer.sh"; do
	cp "$src/wasstandin" "$p"
	chmod 755 "$p"
done
# the admin-client jar, as the stubs build made it
mkdir -p "$install/runtimes"
cp "$src/../../../target/was/com.ibm.ws.admin.client_7.0.0.jar" "$install/runtimes/"
echo "SOAP_CONNECTOR_ADDRESS=$5" > "$profile/properties/portdef.props"
printf 'security.enabled=false\nsecurity.appEnabled=false\n' > "$profile/standin/server.properties"
printf '<profiles>\n<profile name="%s" path="%s"/>\n</profiles>\n' "$4" "$(cd "$profile" && pwd)" > "$install/properties/profileRegistry.xml"
if [ -n "$6" ]; then
	mkdir -p "$(dirname "$6")"
	[ -f "$6" ] || echo "<offerings>" > "$6"
	grep -v "</offerings>" "$6" > "$6.new" || true
	echo "<offering id=\"$2\" location=\"$(cd "$install" && pwd)\"/>" >> "$6.new"
	echo "</offerings>" >> "$6.new"
	mv "$6.new" "$6"
fi
