#!/usr/bin/env python3
"""Keeps pom.xml's list of what is built (a developer's tool; the build itself does not run it).

  python3 .ci/buildlist.py            compile every file of the six folders and stubs/java (one copy of
                                      each duplicate, as the "other copy built" lines say), drop the files
                                      with errors until the rest compiles, and print the counts; all errors
                                      of the first, full try go to target/first-errors.txt
  python3 .ci/buildlist.py --write    the same, then rewrite the "not built yet" lines to the files that fail
  python3 .ci/buildlist.py --build rel/path/Name.java FOLDER
                                      build FOLDER's copy of a duplicated class; the others become "other copy built"
"""
import collections, os, re, subprocess, sys, tempfile

REPO = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
FOLDERS = ['001_com', '002_com', '003_com', '004_com', '005_fentenix', '006_fentenix', 'stubs']
BLOCK = r'<resource>\s*<directory>([^<]+)</directory>\s*<excludes>(.*?)</excludes>'


def root(folder):
    return 'stubs/java' if folder == 'stubs' else folder + '/src/main/java'


def build_copy(pom, rel, folder):
    def fix(m):
        ex = re.sub(r'\n\s*<exclude>' + re.escape(rel) + r'</exclude><!-- [^>]* -->', '', m.group(2))
        if not m.group(1).startswith(folder) and os.path.exists(os.path.join(REPO, m.group(1), rel)):
            ex = '\n                  <exclude>%s</exclude><!-- other copy built -->%s' % (rel, ex)
        return m.group(0).replace(m.group(2), ex)
    return re.sub(BLOCK, fix, pom, flags=re.S)


def classpath():
    out = os.path.join(REPO, 'target', 'main-classpath.txt')
    subprocess.run(['mvn', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + out], cwd=REPO, check=True)
    jars = open(out).read().strip().split(':')
    # the pom declares the main dependencies first, then the test ones (robolectric onwards)
    return [j for j in jars[:next(i for i, j in enumerate(jars) if '/org/robolectric/robolectric/' in j)]]


def main():
    pom_path = os.path.join(REPO, 'pom.xml')
    pom = open(pom_path).read()
    if sys.argv[1:2] == ['--build']:
        open(pom_path, 'w').write(build_copy(pom, sys.argv[2], sys.argv[3]))
        return
    others = {m.group(1): re.findall(r'<exclude>([^<]+)</exclude><!-- other copy built -->', m.group(2))
              for m in re.finditer(BLOCK, pom, re.S)}
    files = {}
    for folder in FOLDERS:
        base = os.path.join(REPO, root(folder))
        for dirpath, _, names in os.walk(base):
            for name in names:
                rel = os.path.relpath(os.path.join(dirpath, name), base)
                if name.endswith('.java') and rel not in others.get(root(folder), []):
                    if rel in files:
                        print('two copies built:', rel, files[rel], root(folder))
                    files.setdefault(rel, root(folder))
    jars = classpath()
    lombok = [j for j in jars if '/lombok/' in j]
    active, work, first = dict(files), tempfile.mkdtemp(), True
    while True:
        with open(os.path.join(work, 'files'), 'w') as f:
            f.write('\n'.join(os.path.join(REPO, r, p) for p, r in active.items()))
        res = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '1000000', '-encoding', 'UTF-8', '-implicit:none',
                              '-processorpath', ':'.join(lombok), '-d', os.path.join(work, 'classes'),
                              '-cp', ':'.join(jars), '@' + os.path.join(work, 'files')], capture_output=True, text=True)
        if first:
            open(os.path.join(REPO, 'target', 'first-errors.txt'), 'w').write(res.stderr)
            first = False
        failing = collections.Counter(m.group(1) for m in re.finditer(r'^(/\S+\.java):\d+: error:', res.stderr, re.M))
        if res.returncode == 0:
            break
        if not failing:
            sys.exit(res.stderr[-3000:])
        active = {p: r for p, r in active.items() if os.path.join(REPO, r, p) not in failing}
    print('built:', len(active), 'not built:', len(files) - len(active))
    if '--write' in sys.argv:
        def block(m):
            lines = ['                  <exclude>%s</exclude><!-- other copy built -->' % p for p in sorted(set(others.get(m.group(1), [])))]
            lines += ['                  <exclude>%s</exclude><!-- not built yet -->' % p
                      for p in sorted(p for p, r in files.items() if r == m.group(1) and p not in active)]
            return m.group(0).replace(m.group(2), '\n' + '\n'.join(lines) + '\n                  ')
        open(pom_path, 'w').write(re.sub(BLOCK, block, pom, flags=re.S))


if __name__ == '__main__':
    main()
