#!/usr/bin/env python3
"""Keeps the numeric ids of the first commit's R files for the resources that res/ defines.

Writes src/main/res/values/public.xml (one <public> for each resource that res/ defines and an old R
file numbers) and src/main/res/values/ids.xml (those ids, and the ids the code names that no layout
holds), so that aapt gives them their old values. The build runs it before aapt.
"""
import glob, os, re

OLD_R = ["src/main/java/com/mobile/netcoc/mobchat/R.java", "src/main/java/com/wy/R.java"]
RES = "src/main/res"
GENERATED = ("public.xml", "ids.xml")

old = {}
for path in OLD_R:
	kind = None
	for line in open(path, encoding="utf-8"):
		m = re.search(r"static final class (\w+)", line)
		if m:
			kind = m.group(1)
		m = re.search(r"static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+)", line)
		if m and kind:
			old.setdefault(kind, {}).setdefault(m.group(1), m.group(2))

defined = set()
ids = set()
for path in glob.glob(RES + "/*/*"):
	folder, name = path.split("/")[-2:]
	text = open(path, encoding="utf-8", errors="replace").read() if path.endswith(".xml") else ""
	ids.update(re.findall(r"@\+id/(\w+)", text))
	if folder.startswith("values"):
		if name in GENERATED:
			continue
		for tag, attrs in re.findall(r"<(\w[\w-]*)\s([^>]*?)/?>", text):
			m = re.search(r'name="([\w.]+)"', attrs)
			if not m or tag == "public":
				continue
			if tag == "item":
				t = re.search(r'type="(\w+)"', attrs)
				if not t:
					continue
				tag = t.group(1)
			tag = {"string-array": "array", "integer-array": "array", "declare-styleable": "styleable"}.get(tag, tag)
			defined.add((tag, m.group(1).replace(".", "_")))
	else:
		defined.add((folder.split("-")[0], name.split(".")[0]))

code = set()
for path in glob.glob("src/main/java/**/*.java", recursive=True) + glob.glob("stubs/java/**/*.java", recursive=True):
	if path not in OLD_R:
		code.update(re.findall(r"\bR\.id\.(\w+)", open(path, encoding="utf-8", errors="replace").read()))

pinned_ids = sorted(n for n in old.get("id", {}) if n in ids or n in code)
defined.update(("id", n) for n in pinned_ids)
public = sorted((t, n, v) for t, names in old.items() for n, v in names.items() if (t, n) in defined)

with open(RES + "/values/ids.xml", "w", encoding="utf-8") as f:
	f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- Written by tools/public_ids.py. -->\n<resources>\n")
	f.writelines('\t<item type="id" name="%s"/>\n' % n for n in pinned_ids)
	f.write("</resources>\n")
with open(RES + "/values/public.xml", "w", encoding="utf-8") as f:
	f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- Written by tools/public_ids.py. -->\n<resources>\n")
	f.writelines('\t<public type="%s" name="%s" id="%s"/>\n' % p for p in public)
	f.write("</resources>\n")
