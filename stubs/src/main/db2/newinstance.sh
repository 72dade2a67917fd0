#!/bin/sh
# Makes the OS user <user> an instance owner of the stand-in copy <copy dir> (its ~/sqllib with
# db2profile, read by its login shell), or with "das" the copy's DB2 Administration Server user
# (its ~/das/dasprofile).
# usage: newinstance.sh <copy dir> <user> [<type>|das]
set -e
copy=$(cd "$1" && pwd) user=$2
home=$(getent passwd "$user" | cut -d: -f6)
if [ "$3" = das ]; then
	mkdir -p "$home/das"
	echo "PATH=$copy/das:\$PATH; export PATH" > "$home/das/dasprofile"
	echo "$user" > "$copy/state/das"
	touch "$copy/state/das.running"
else
	mkdir -p "$home/sqllib/bnd"
	echo "DB2INSTANCE=$user; PATH=$copy/bin:$copy/adm:$copy/instance:\$PATH; export DB2INSTANCE PATH" > "$home/sqllib/db2profile"
	grep -q sqllib/db2profile "$home/.profile" 2>/dev/null || echo ". \$HOME/sqllib/db2profile" >> "$home/.profile"
	echo "$user${3:+ $3}" >> "$copy/state/instances"
fi
chown -R "$user" "$home"
chmod -R a+rwX "$copy/state"
