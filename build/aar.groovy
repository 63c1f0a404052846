// build/aar.groovy -- Android libraries (AARs) and resources for a plain Maven 3 build.
//
// Run by maven-scripting-plugin:eval, bound to 'initialize', as the project's FIRST mojo.
// Bindings: project (MavenProject), log.
//
// Why this shape: Maven cannot resolve an Android dependency graph itself.  androidx POMs name
// AAR-only artifacts without <type>aar</type> (Maven looks for a jar that does not exist and
// fails: e.g. androidx.core:core -> lifecycle-runtime, compose -> annotation-experimental), and
// KMP roots name their "-android" variant WITH <type>aar</type> (Maven then downloads the .aar
// but puts nothing on the class path).  And Maven 3 resolves all scopes a build needs at the
// first mojo of a project, before any plugin could prepare jars.  So the project's
// dependencies live in a profile that normal builds leave inactive (pom.xml: 'android-deps'),
// Maven's own up-front resolution has nothing to do, and this script supplies the result:
//
//  1. collect: a generated pom (the profile's dependencies + the project's effective
//     dependencyManagement, BOM imports included) goes through nested
//     `mvn dependency:tree -Dverbose` runs (collection only: POMs, no jars needed).
//     Versions are settled "highest wins", as Gradle does and androidx expects: the highest
//     requested version of each group:artifact is added to dependencyManagement and the graph
//     collected again until stable (hard ranges like [1.2.0] that clash are settled the same
//     way; the <dependencyManagement> of Gradle-published POMs, which is how Gradle module
//     constraints such as "all of androidx.lifecycle at one version" reach a POM, counts as a
//     request too).  Versions the pom manages itself (incl. imported BOMs) or names on a direct
//     dependency are kept as they are (a warning says when a library wants newer).
//  2. fetch: every node of the final graph is downloaded by one nested `dependency:resolve`
//     of a generated flat pom, each node with its real type (aar for every node whose type is
//     aar or whose POM says <packaging>aar</packaging>) and no transitive dependencies.
//  3. unpack each AAR to target/aar/libs/G/A/V: classes.jar (libs/*.jar merged in), res/,
//     assets/, AndroidManifest.xml, R.txt; <id name="x"/> (aapt 2 only) is rewritten to
//     <item type="id" name="x"/> for aapt 1.
//  4. project.setResolvedArtifacts(...): jars from the local repository and the AARs' class
//     jars, with the scopes of the graph.  Later mojos (kotlin, javac, surefire) filter that
//     set by their own scope as usual; Maven does not resolve again.
//  5. aapt (Debian's aapt 1): app res + all AAR res -> R.java for the app package and for
//     every AAR package that has resources (--extra-packages), plus the binary resource apk.
//     Framework resources newer than Debian's API-29 framework-res (android:attr/lStar...) come
//     from a generated supplement package with the ids of android-all's android.R.  The R
//     sources are compiled here into target/aar/r-classes, a class path entry (like AGP's R.jar).
//  6. com/android/tools/test_config.properties for Robolectric's binary resources mode
//     (android_merged_manifest, android_resource_apk, android_custom_package).
//
// Steps 1-3 are cached in target/aar (key: pom.xml + this script).
// Properties (pom <properties> or -D): aar.skip, aar.profile (android-deps), aar.appPackage,
// aar.manifest, aar.frameworkRes, aar.minSdk, aar.targetSdk, aar.verbose, aar.script (path of
// this file, for the cache key; default build/aar.groovy).

import java.nio.file.*
import java.security.MessageDigest
import java.util.zip.*
import org.apache.maven.artifact.Artifact
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.artifact.versioning.ComparableVersion
import org.apache.maven.artifact.versioning.VersionRange
import org.apache.maven.model.Resource

long t0 = System.currentTimeMillis()
def times = new LinkedHashMap<String, Long>()
long tLap = t0
def lap = { String what -> long now = System.currentTimeMillis(); times[what] = now - tLap; tLap = now }

String prop(String k, String d = null) {
    String v = System.getProperty(k)
    if (v == null) v = project.properties.getProperty(k)
    return v != null ? v : d
}

if (prop('aar.skip', 'false') == 'true') { log.info('aar: skipped'); return null }

File base = project.basedir
File work = new File(project.build.directory, 'aar')
work.mkdirs()
def repoSession = project.projectBuildingRequest.repositorySession
File localRepo = repoSession.localRepository.basedir
boolean verbose = prop('aar.verbose', 'false') == 'true'
String profileId = prop('aar.profile', 'android-deps')

// ---------------------------------------------------------------------------------------------
// helpers
// ---------------------------------------------------------------------------------------------
String mvnExe = new File(System.getProperty('maven.home'), 'bin/mvn').path
List<String> mvnBase = [mvnExe, '-B', '-q', "-Dmaven.repo.local=${localRepo}".toString()]
if (repoSession.offline) mvnBase << '-o'

def runMvn = { File pom, List<String> args ->
    def cmd = mvnBase + ['-f', pom.path] + args
    if (verbose) log.info('aar: ' + cmd.join(' '))
    def pb = new ProcessBuilder(cmd).directory(pom.parentFile).redirectErrorStream(true)
    def p = pb.start()
    String out = p.inputStream.getText('UTF-8')
    int rc = p.waitFor()
    [rc, out]
}

def gavFile = { String g, String a, String v, String cls, String ext ->
    new File(localRepo, "${g.replace('.', '/')}/${a}/${v}/${a}-${v}${cls ? '-' + cls : ''}.${ext}")
}
def pomPackaging = { String g, String a, String v ->
    File f = gavFile(g, a, v, '', 'pom')
    if (!f.isFile()) return 'jar'
    def m = (f.getText('UTF-8') =~ /<packaging>\s*([^<\s]+)\s*<\/packaging>/)
    m.find() ? m.group(1) : 'jar'
}
def cmpVer = { String x, String y -> new ComparableVersion(x).compareTo(new ComparableVersion(y)) }
def sha1 = { String s -> MessageDigest.getInstance('SHA-1').digest(s.getBytes('UTF-8')).encodeHex().toString() }
@groovy.transform.Field def esc = { String s -> s == null ? '' : s.replace('&', '&amp;').replace('<', '&lt;').replace('>', '&gt;') }

// ${...} in the raw profile (inactive profiles are not interpolated by Maven)
def interpolate
interpolate = { String s ->
    if (s == null) return null
    String r = s
    for (int i = 0; i < 10 && r.contains('${'); i++) {
        r = r.replaceAll(/\$\{([^}]+)\}/) { all, String k ->
            String v = System.getProperty(k) ?: project.properties.getProperty(k)
            if (v == null && k == 'project.version') v = project.version
            if (v == null && k == 'project.groupId') v = project.groupId
            if (v == null && (k == 'project.basedir' || k == 'basedir')) v = project.basedir.path
            v != null ? v.replace('\\', '\\\\').replace('$', '\\$') : all.replace('\\', '\\\\').replace('$', '\\$')
        }
    }
    r
}

// Parse the text output of `dependency:tree -Dverbose`: list of maps
// g, a, type, cls, v, scope, depth, included, requested (before management), conflictWith
def parseTree = { File f ->
    def nodes = []
    boolean first = true
    f.eachLine('UTF-8') { String line ->
        if (first) { first = false; return }          // the project itself
        def m = (line =~ /^([| +\\-]*)(\(?)([^\s()]+)(.*)$/)
        if (!m.matches()) return
        String prefix = m.group(1); boolean omitted = m.group(2) == '('; String coord = m.group(3); String rest = m.group(4)
        def p = coord.split(':')
        if (p.length < 5) return
        def n = [g: p[0], a: p[1], type: p[2], cls: (p.length >= 6 ? p[3] : ''), v: p[p.length - 2], scope: p[p.length - 1],
                 depth: (int) (prefix.length() / 3), included: !omitted]
        def mm = (rest =~ /version managed from ([^;\s)]+)/)
        if (mm.find()) n.requested = mm.group(1)
        def mc = (rest =~ /omitted for conflict with ([^;\s)]+)/)
        if (mc.find()) n.conflictWith = mc.group(1)
        nodes << n
    }
    nodes
}

String depXml(Map d) {
    def sb = new StringBuilder('<dependency>')
    sb << "<groupId>${d.g}</groupId><artifactId>${d.a}</artifactId>"
    if (d.v) sb << "<version>${d.v}</version>"
    if (d.type && d.type != 'jar') sb << "<type>${d.type}</type>"
    if (d.cls) sb << "<classifier>${d.cls}</classifier>"
    if (d.scope) sb << "<scope>${d.scope}</scope>"
    if (d.optional) sb << '<optional>true</optional>'
    if (d.excl) {
        sb << '<exclusions>'
        d.excl.each { e -> sb << "<exclusion><groupId>${e[0]}</groupId><artifactId>${e[1]}</artifactId></exclusion>" }
        sb << '</exclusions>'
    }
    sb << '</dependency>\n'
    sb.toString()
}

String pomXml(String artifactId, List deps, List managed) {
    def sb = new StringBuilder()
    sb << '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>\n'
    sb << "<groupId>aar.internal</groupId><artifactId>${artifactId}</artifactId><version>1</version><packaging>pom</packaging>\n"
    def repos = project.model.repositories.findAll { it.id != 'central' }
    if (repos) {
        sb << '<repositories>\n'
        repos.each { r ->
            sb << "<repository><id>${esc(r.id)}</id><url>${esc(r.url)}</url>"
            sb << "<releases><enabled>${r.releases == null || r.releases.isEnabled()}</enabled></releases>"
            sb << "<snapshots><enabled>${r.snapshots != null && r.snapshots.isEnabled()}</enabled></snapshots></repository>\n"
        }
        sb << '</repositories>\n'
    }
    if (managed) {
        sb << '<dependencyManagement><dependencies>\n'
        managed.each { sb << depXml(it) }
        sb << '</dependencies></dependencyManagement>\n'
    }
    sb << '<dependencies>\n'
    deps.each { sb << depXml(it) }
    sb << '</dependencies></project>\n'
    sb.toString()
}

def toMap = { dep, boolean interp ->
    def f = { String s -> interp ? interpolate(s) : s }
    [g: f(dep.groupId), a: f(dep.artifactId), v: f(dep.version), type: f(dep.type) ?: 'jar', cls: f(dep.classifier) ?: '',
     scope: f(dep.scope), optional: dep.optional == 'true' || dep.optional == true,
     excl: (dep.exclusions ?: []).collect { [f(it.groupId), f(it.artifactId)] }]
}

// ---------------------------------------------------------------------------------------------
// the declared dependencies: the project's own (if any) + the profile's
// ---------------------------------------------------------------------------------------------
def profile = project.originalModel.profiles.find { it.id == profileId }
if (profile == null) throw new RuntimeException("aar: no profile '${profileId}' in pom.xml")
def declared = project.model.dependencies.collect { toMap(it, false) } + profile.dependencies.collect { toMap(it, true) }
def userManaged = (project.model.dependencyManagement?.dependencies ?: []).collect { toMap(it, false) }
Set<String> pinned = new HashSet<>()
userManaged.each { pinned << "${it.g}:${it.a}".toString() }
declared.each { if (it.v) pinned << "${it.g}:${it.a}".toString() }

// ---------------------------------------------------------------------------------------------
// 1-3: collect, fetch, unpack (cached)
// ---------------------------------------------------------------------------------------------
File nodesFile = new File(work, 'nodes.tsv')
File stampFile = new File(work, 'stamp')
File scriptFile = new File(prop('aar.script', new File(base, 'build/aar.groovy').path))
String fingerprint = sha1(project.file.getText('UTF-8') + (scriptFile.isFile() ? scriptFile.getText('UTF-8') : '') + localRepo.path)
List nodes = null

def loadNodes = {
    nodesFile.readLines().findAll { it }.collect { l ->
        def p = l.split('\t', -1)
        [g: p[0], a: p[1], type: p[2], cls: p[3], v: p[4], scope: p[5], aar: p[6] == 'true', depth: p[7] as int, file: p[8] ? new File(p[8]) : null]
    }
}
if (stampFile.isFile() && stampFile.text == fingerprint && nodesFile.isFile()) {
    nodes = loadNodes()
    if (nodes.any { it.file != null && !it.file.isFile() }) nodes = null
    else log.info("aar: dependency graph from cache (${nodes.size()} artifacts)")
}

if (nodes == null) {
    stampFile.delete()
    // ---- 1: collect, highest wins ----
    File collectDir = new File(work, 'collect'); collectDir.mkdirs()
    File collectPom = new File(collectDir, 'pom.xml')
    File treeFile = new File(collectDir, 'tree.txt')
    Map<String, String> want = [:]                   // g:a -> version chosen by highest-wins
    List all = null
    int passes = 0
    while (true) {
        if (++passes > 15) throw new RuntimeException('aar: versions did not settle in 15 passes')
        // dependencyManagement of the collect pom.  A BOM entry or a direct dependency names
        // the jar type only; a <type>aar</type> edge (X -> X-android) is another Maven
        // artifact, so each gets an 'aar' twin at the same version.  Then the highest-wins picks.
        def managed = []
        Set<String> mkeys = new HashSet<>()
        def manage = { Map m -> if (mkeys.add("${m.g}:${m.a}:${m.type ?: 'jar'}:${m.cls ?: ''}".toString())) managed << m }
        userManaged.each { m -> manage(m); if ((m.type ?: 'jar') == 'jar') manage(m + [type: 'aar', scope: null, excl: []]) }
        declared.findAll { it.v }.each { d -> manage([g: d.g, a: d.a, v: d.v, type: 'aar', cls: d.cls, excl: []]) }
        want.each { ga, v ->
            def (g, a) = ga.split(':')
            ['jar', 'aar'].each { t -> manage([g: g, a: a, v: v, type: t, cls: '', excl: []]) }
        }
        collectPom.text = pomXml('collect', declared, managed)
        treeFile.delete()
        def (rc, out) = runMvn(collectPom, ['org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree', '-Dverbose=true',
                                            "-DoutputFile=${treeFile}".toString()])
        if (rc != 0) {
            // clashing hard ranges ([x]): settle on the highest version named and collect again
            def c = (out =~ /Could not resolve version conflict among \[(.*)/)
            boolean fixed = false
            if (c.find()) {
                (c.group(1) =~ /([\w.\-]+):([\w.\-]+):(\w+):\[?([\w.\-]+)/).each { mm ->
                    String ga = "${mm[1]}:${mm[2]}"; String v = mm[4]
                    if (!pinned.contains(ga) && (!want[ga] || cmpVer(v, want[ga]) > 0)) { want[ga] = v; fixed = true }
                }
            }
            if (!fixed) throw new RuntimeException("aar: collecting the dependency graph failed:\n${out}")
            continue
        }
        all = parseTree(treeFile)
        boolean changed = false
        def bump = { String ga, String v ->
            if (pinned.contains(ga) || !v) return
            v = v.replaceAll(/^[\[(]([^,\])]+)[\])]?$/, '$1')        // [1.2.0] -> 1.2.0
            if (v =~ /[\[\](),]/) return                               // a true range: leave it to Maven
            if (!want[ga] || cmpVer(v, want[ga]) > 0) want[ga] = v
        }
        all.each { n -> [n.v, n.requested, n.conflictWith].each { bump("${n.g}:${n.a}".toString(), it) } }
        // Gradle-published POMs carry the module's dependency constraints (e.g. "all of
        // androidx.lifecycle at one version") as <dependencyManagement>; Gradle honours them,
        // Maven ignores them: count them as requests for artifacts that are in the graph.
        Set<String> inGraph = all.collect { "${it.g}:${it.a}".toString() } as Set
        all.findAll { it.included }.each { n ->
            File pf = gavFile(n.g, n.a, n.v, '', 'pom')
            if (!pf.isFile()) return
            String pt = pf.getText('UTF-8')
            if (!pt.contains('published-with-gradle-metadata')) return
            def dmm = (pt =~ /(?s)<dependencyManagement>(.*?)<\/dependencyManagement>/)
            if (!dmm.find()) return
            (dmm.group(1) =~ /(?s)<dependency>(.*?)<\/dependency>/).each { dm ->
                def tag = { String t -> def x = (dm[1] =~ "<${t}>\\s*([^<]*?)\\s*</${t}>"); x.find() ? x.group(1) : null }
                String ga = "${tag('groupId')}:${tag('artifactId')}".toString()
                if (inGraph.contains(ga)) bump(ga, tag('version'))
            }
        }
        all.findAll { it.included }.each { n ->
            String ga = "${n.g}:${n.a}"
            if (!pinned.contains(ga) && want[ga] && n.v != want[ga]) changed = true
        }
        if (!changed) break
    }
    // one entry per group:artifact:classifier: the jar-typed and the aar-typed node of an AAR
    // are the same library (same version after the management above)
    def rank = [compile: 0, provided: 1, runtime: 2, test: 3, system: 4]
    def byKey = new LinkedHashMap<String, Map>()
    all.findAll { it.included }.each { n ->
        String k = "${n.g}:${n.a}:${n.cls}".toString()
        def o = byKey[k]
        if (o == null) { byKey[k] = n; return }
        if (cmpVer(n.v, o.v) > 0) { o.v = n.v }
        if (rank.get(n.scope, 9) < rank.get(o.scope, 9)) o.scope = n.scope   // not '?:': compile ranks 0
        if (n.type == 'aar') o.type = 'aar'
    }
    def included = new ArrayList(byKey.values())
    // direct dependencies that a library wants newer (Maven keeps the direct version; say so)
    all.each { n ->
        String ga = "${n.g}:${n.a}"
        def direct = declared.find { "${it.g}:${it.a}" == ga && it.v }
        [n.requested, n.conflictWith, n.v].findAll { it && !(it =~ /^[\[(]/) }.each { String v ->
            if (direct && cmpVer(v, direct.v) > 0 && !userManaged.any { "${it.g}:${it.a}" == ga })
                log.warn("aar: ${ga}: the pom names ${direct.v}, a library asks for ${v}")
        }
    }
    included.each { n -> n.aar = (n.type == 'aar') || pomPackaging(n.g, n.a, n.v) == 'aar' }
    log.info("aar: graph collected in ${passes} pass(es): ${included.size()} artifacts, ${included.count { it.aar }} AARs")
    lap('collect')

    // ---- 2: fetch every node, each with its real type, nothing transitive ----
    def fetchable = included.findAll { it.scope != 'system' && it.type != 'pom' }
    def needFetch = fetchable.findAll { n -> !gavFile(n.g, n.a, n.v, n.cls, n.aar ? 'aar' : (n.type == 'test-jar' ? 'jar' : n.type)).isFile() }
    File fetchDir = new File(work, 'fetch'); fetchDir.mkdirs()
    File fetchPom = new File(fetchDir, 'pom.xml')
    for (int attempt = 0; attempt < 10 && needFetch; attempt++) {
        def deps = needFetch.collect { n -> [g: n.g, a: n.a, v: n.v, type: n.aar ? 'aar' : n.type, cls: n.cls, excl: [['*', '*']]] }
        fetchPom.text = pomXml('fetch', deps, [])
        def (rc, out) = runMvn(fetchPom, ['org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve'])
        if (rc == 0) break
        // an artifact that is not served (e.g. a KMP root's metadata jar): drop it, say so
        def gone = [] as Set
        (out =~ /(?:Could not find artifact|Failure to find) ([\w.\-]+):([\w.\-]+):(\w+):(?:([\w.\-]+):)?([\w.\-]+)/).each { mm ->
            gone << "${mm[1]}:${mm[2]}".toString()
        }
        (out =~ /([\w.\-]+):([\w.\-]+):(?:jar|aar|bundle|pom):[\w.\-]+ was not found in/).each { mm ->
            gone << "${mm[1]}:${mm[2]}".toString()
        }
        (out =~ /could not be resolved: (.*)/).each { line ->
            (line[1] =~ /([\w.\-]+):([\w.\-]+):(?:jar|aar|bundle|pom):[\w.\-]+/).each { mm -> gone << "${mm[1]}:${mm[2]}".toString() }
        }
        def before = needFetch.size()
        needFetch = needFetch.findAll { !gone.contains("${it.g}:${it.a}".toString()) }
        if (needFetch.size() == before) throw new RuntimeException("aar: downloading the dependencies failed:\n${out}")
        log.warn("aar: not served, left out: ${gone}")
    }

    lap('fetch')
    // ---- 3: unpack the AARs ----
    File libsDir = new File(work, 'libs')
    included.each { n ->
        if (!n.aar) {
            File f = gavFile(n.g, n.a, n.v, n.cls, n.type == 'test-jar' ? 'jar' : n.type)
            n.file = (n.type != 'pom' && f.isFile()) ? f : null
            return
        }
        File aar = gavFile(n.g, n.a, n.v, n.cls, 'aar')
        File dir = new File(libsDir, "${n.g}/${n.a}/${n.v}")
        n.file = null
        if (!aar.isFile()) { log.warn("aar: no .aar for ${n.g}:${n.a}:${n.v}"); return }
        dir.deleteDir(); dir.mkdirs()
        new ZipFile(aar).withCloseable { zf ->
            zf.entries().each { ZipEntry e ->
                String name = e.name
                if (e.isDirectory()) return
                if (name == 'classes.jar' || name == 'AndroidManifest.xml' || name == 'R.txt' ||
                    name.startsWith('res/') || name.startsWith('assets/') || (name.startsWith('libs/') && name.endsWith('.jar'))) {
                    File out = new File(dir, name)
                    if (!out.canonicalPath.startsWith(dir.canonicalPath + File.separator)) return
                    out.parentFile.mkdirs()
                    zf.getInputStream(e).withCloseable { ins -> Files.copy(ins, out.toPath(), StandardCopyOption.REPLACE_EXISTING) }
                }
            }
        }
        // aapt 1 knows <item type="id" name="x"/> but not the short <id name="x"/> of aapt 2
        File resDir = new File(dir, 'res')
        if (resDir.isDirectory()) resDir.eachDirMatch(~/values.*/) { vd ->
            vd.eachFileMatch(~/.*\.xml/) { File xf ->
                String t = xf.getText('UTF-8')
                String t2 = t.replaceAll(/<id(\s+name="[^"]*")\s*\/>/, '<item type="id"$1/>')
                             .replaceAll(/<id(\s+name="[^"]*")\s*>\s*<\/id>/, '<item type="id"$1/>')
                // a framework attr given a format inside a declare-styleable is a redefinition to aapt 1
                t2 = t2.replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]*)"\s*\/>/, '<attr name="$1"/>')
                if (t2 != t) xf.setText(t2, 'UTF-8')
            }
        }
        // aapt 1 needs an id declared before an attribute names it: a layout's @id/x becomes @+id/x
        if (resDir.isDirectory()) resDir.eachDirMatch(~/layout.*/) { ld ->
            ld.eachFileMatch(~/.*\.xml/) { File xf ->
                String t = xf.getText('UTF-8')
                String t2 = t.replaceAll(/"@id\//, '"@+id/')
                if (t2 != t) xf.setText(t2, 'UTF-8')
            }
        }
        def jars = []
        if (new File(dir, 'classes.jar').isFile()) jars << new File(dir, 'classes.jar')
        File libs = new File(dir, 'libs')
        if (libs.isDirectory()) jars.addAll(libs.listFiles().findAll { it.name.endsWith('.jar') }.sort())
        if (jars.size() == 1) n.file = jars[0]
        else if (jars.size() > 1) {
            // one class path entry per AAR: merge libs/*.jar into classes (first of a name wins)
            File merged = new File(dir, 'classes-merged.jar')
            Set<String> seen = new HashSet<>()
            new ZipOutputStream(new FileOutputStream(merged)).withCloseable { zos ->
                jars.each { File j ->
                    new ZipFile(j).withCloseable { zf ->
                        zf.entries().each { ZipEntry e ->
                            if (e.isDirectory() || !seen.add(e.name)) return
                            zos.putNextEntry(new ZipEntry(e.name))
                            zf.getInputStream(e).withCloseable { ins -> zos << ins }
                            zos.closeEntry()
                        }
                    }
                }
            }
            n.file = merged
        }
    }
    nodes = included
    nodesFile.withWriter('UTF-8') { w ->
        nodes.each { n -> w << [n.g, n.a, n.type, n.cls, n.v, n.scope, String.valueOf(n.aar), String.valueOf(n.depth), n.file?.path ?: ''].join('\t') << '\n' }
    }
    stampFile.text = fingerprint
    lap('unpack')
}

// ---------------------------------------------------------------------------------------------
// 4: the artifacts Maven gets (set after step 5, which adds the R classes)
// ---------------------------------------------------------------------------------------------
def handler = new DefaultArtifactHandler('jar')
handler.extension = 'jar'; handler.language = 'java'; handler.addedToClasspath = true
Set<Artifact> artifacts = new LinkedHashSet<>()
nodes.each { n ->
    if (n.file == null) return
    def art = new DefaultArtifact(n.g, n.a, VersionRange.createFromVersion(n.v), n.scope ?: 'compile', 'jar', n.cls ?: null, handler)
    art.file = n.file
    art.resolved = true
    artifacts << art
}

// ---------------------------------------------------------------------------------------------
// 5: aapt -> R.java + resource apk
// ---------------------------------------------------------------------------------------------
String appPackage = prop('aar.appPackage')
File manifest = new File(prop('aar.manifest', new File(base, 'src/main/AndroidManifest.xml').path))
File framework = new File(prop('aar.frameworkRes', '/usr/share/android-framework-res/framework-res.apk'))
File gen = new File(work, 'r-src')
File apk = new File(work, 'resources.ap_')
File libsDir = new File(work, 'libs')
if (!framework.isFile()) throw new RuntimeException("aar: ${framework} missing: apt-get install -y aapt android-framework-res")

def resDirs = []
File appRes = new File(base, 'src/main/res')
if (appRes.isDirectory()) resDirs << appRes
def assetDirs = []
File appAssets = new File(base, 'src/main/assets')
if (appAssets.isDirectory()) assetDirs << appAssets
Set<String> extraPackages = new LinkedHashSet<>()
nodes.findAll { it.aar }.sort { it.depth }.each { n ->      // nearer libraries first: they take precedence
    File dir = new File(libsDir, "${n.g}/${n.a}/${n.v}")
    File res = new File(dir, 'res')
    boolean hasRes = res.isDirectory() && res.list().length > 0
    if (hasRes) resDirs << res
    File assets = new File(dir, 'assets')
    if (assets.isDirectory()) assetDirs << assets
    File rtxt = new File(dir, 'R.txt')
    File man = new File(dir, 'AndroidManifest.xml')
    if (man.isFile() && (hasRes || (rtxt.isFile() && rtxt.length() > 0))) {
        def m = (man.getText('UTF-8') =~ /package\s*=\s*"([^"]+)"/)
        if (m.find() && m.group(1) != appPackage) extraPackages << m.group(1)
    }
}

def aaptKey = new StringBuilder()
aaptKey << manifest.path << ':' << manifest.lastModified() << ':' << extraPackages.join(':') << ':' << framework.path
(resDirs + assetDirs).each { File d -> d.eachFileRecurse { f -> aaptKey << f.path << ':' << f.lastModified() << '\n' } }
String aaptStamp = sha1(aaptKey.toString())
File aaptStampFile = new File(work, 'aapt.stamp')
if (!(aaptStampFile.isFile() && aaptStampFile.text == aaptStamp && apk.isFile() && new File(work, 'r-classes').isDirectory())) {
    gen.deleteDir(); gen.mkdirs(); apk.delete(); aaptStampFile.delete()
    File mergedAssets = null
    if (assetDirs) {        // aapt takes one -A: merge, the app's first
        mergedAssets = new File(work, 'assets'); mergedAssets.deleteDir(); mergedAssets.mkdirs()
        assetDirs.each { File d ->
            d.eachFileRecurse { File f ->
                if (!f.isFile()) return
                File out = new File(mergedAssets, d.toPath().relativize(f.toPath()).toString())
                if (!out.exists()) { out.parentFile.mkdirs(); Files.copy(f.toPath(), out.toPath()) }
            }
        }
    }
    // Debian's framework-res.apk is API 29; aapt 1 cannot read the API 35 resources.arsc in
    // android-all (sparse/compact entries).  Framework resources that the libraries name but
    // API 29 lacks (e.g. android:attr/lStar, API 31) go into a small supplement package
    // 'android' (aapt -x, ids fixed by public.xml to the ids of android-all's android.R).
    // aapt then resolves them by name: styleable arrays and @android: references get the right
    // ids; only an XML attribute of such a new attr (android:lStar="..." in a color state list)
    // is dropped with a warning, as on an API 29 device.
    File fwNames = new File(work, 'framework-names.txt')
    if (!fwNames.isFile() || fwNames.lastModified() < framework.lastModified()) {
        def p0 = new ProcessBuilder(['aapt', 'dump', 'resources', framework.path]).redirectError(ProcessBuilder.Redirect.DISCARD).start()
        Set<String> names = new TreeSet<>()
        p0.inputStream.eachLine('UTF-8') { l -> def m = (l =~ /spec resource 0x[0-9a-f]+ android:([a-z]+\/[^:]+):/); if (m.find()) names << m.group(1) }
        p0.waitFor()
        fwNames.text = names.join('\n')
    }
    Set<String> fwHave = fwNames.readLines() as Set
    Set<String> fwRefs = new TreeSet<>()
    resDirs.each { File d ->
        d.eachFileRecurse { File f ->
            if (!f.name.endsWith('.xml')) return
            String t = f.getText('UTF-8')
            (t =~ /(?<![\w:])android:([A-Za-z_][A-Za-z_0-9]*)\s*=/).each { m -> fwRefs << "attr/${m[1]}".toString() }
            (t =~ /name="android:([A-Za-z_][A-Za-z_0-9]*)"/).each { m -> fwRefs << "attr/${m[1]}".toString() }
            (t =~ /[@?]android:([a-z]+)\/([A-Za-z_][A-Za-z_0-9.]*)/).each { m -> fwRefs << "${m[1]}/${m[2]}".toString() }
            (t =~ /\?android:([A-Za-z_][A-Za-z_0-9]*)(?![\w\/])/).each { m -> fwRefs << "attr/${m[1]}".toString() }
        }
    }
    def fwMissing = fwRefs.findAll { !fwHave.contains(it) }
    File supplement = null
    if (fwMissing) {
        def androidAll = nodes.find { it.g == 'org.robolectric' && it.a == 'android-all' }?.file
        if (androidAll == null) throw new RuntimeException("aar: framework resources ${fwMissing} are not in ${framework} and org.robolectric:android-all is not a dependency")
        def loader = new URLClassLoader([androidAll.toURI().toURL()] as URL[], (ClassLoader) null)
        def pub = new StringBuilder('<resources>\n')
        fwMissing.each { String ref ->
            def (String type, String name) = ref.split('/', 2)
            Integer id = null
            try { id = loader.loadClass("android.R\$${type}").getField(name.replace('.', '_')).getInt(null) } catch (Throwable ignored) { }
            if (id == null) { log.warn("aar: android:${ref}: not in android-all either, left to aapt"); return }
            String def0 = [attr  : "<attr name=\"${name}\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>",
                           color : "<color name=\"${name}\">#00000000</color>", dimen: "<dimen name=\"${name}\">0dp</dimen>",
                           string: "<string name=\"${name}\"></string>", integer: "<integer name=\"${name}\">0</integer>",
                           bool  : "<bool name=\"${name}\">false</bool>", style: "<style name=\"${name}\"/>",
                           drawable: "<drawable name=\"${name}\">#00000000</drawable>", id: "<item type=\"id\" name=\"${name}\"/>"][type]
                          ?: "<item type=\"${type}\" name=\"${name}\">@null</item>"
            pub << def0 << '\n' << "<public type=\"${type}\" name=\"${name}\" id=\"0x${Integer.toHexString(id)}\"/>\n"
        }
        pub << '</resources>\n'
        File supDir = new File(work, 'framework-supplement'); supDir.deleteDir(); new File(supDir, 'res/values').mkdirs()
        new File(supDir, 'AndroidManifest.xml').text = '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n'
        new File(supDir, 'res/values/public.xml').text = pub.toString()
        supplement = new File(work, 'framework-supplement.apk')
        def ps = new ProcessBuilder(['aapt', 'package', '-f', '-x', '-M', new File(supDir, 'AndroidManifest.xml').path,
                                     '-S', new File(supDir, 'res').path, '-F', supplement.path]).redirectErrorStream(true).start()
        String so = ps.inputStream.getText('UTF-8')
        if (ps.waitFor() != 0) throw new RuntimeException("aar: aapt (framework supplement) failed:\n${so}")
        log.info("aar: framework resources newer than ${framework.name}, supplied from android-all: ${fwMissing}")
    }

    def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', manifest.path, '-I', framework.path, '-J', gen.path, '-F', apk.path,
               '--min-sdk-version', prop('aar.minSdk', '24'), '--target-sdk-version', prop('aar.targetSdk', '35')]
    if (appPackage) cmd += ['--custom-package', appPackage]
    if (extraPackages) cmd += ['--extra-packages', extraPackages.join(':')]
    resDirs.each { cmd += ['-S', it.path] }
    if (mergedAssets) cmd += ['-A', mergedAssets.path]
    if (supplement) cmd += ['-I', supplement.path]
    if (verbose) log.info('aar: ' + cmd.join(' '))
    def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    String out = p.inputStream.getText('UTF-8')
    int rc = p.waitFor()
    if (rc != 0) throw new RuntimeException("aar: aapt failed (${rc}):\n${out}")
    if (verbose && out.trim()) log.info("aar: aapt said:\n${out}")
    lap('aapt')
    // compile the R sources here (aapt writes every package's R with all ids and long javadoc:
    // tens of MB of Java for a real app) into one class directory, like AGP's R.jar, instead of
    // making kotlinc and javac read them as sources on every build
    File rClasses = new File(work, 'r-classes')
    rClasses.deleteDir(); rClasses.mkdirs()
    def srcs = []
    gen.eachFileRecurse { File f -> if (f.name.endsWith('.java')) srcs << f }
    def opts = ['-nowarn', '-g:none', '-encoding', 'UTF-8', '-d', rClasses.path, '--release', prop('maven.compiler.release', '17')]
    def javac = javax.tools.ToolProvider.systemJavaCompiler
    int jrc
    def jout = new StringWriter()
    if (javac != null) {
        def fm = javac.getStandardFileManager(null, null, java.nio.charset.StandardCharsets.UTF_8)
        jrc = javac.getTask(jout, fm, null, opts, null, fm.getJavaFileObjectsFromFiles(srcs)).call() ? 0 : 1
        fm.close()
    } else {
        def pj = new ProcessBuilder([new File(System.getProperty('java.home'), 'bin/javac').path] + opts + srcs*.path).redirectErrorStream(true).start()
        jout << pj.inputStream.getText('UTF-8'); jrc = pj.waitFor()
    }
    if (jrc != 0) throw new RuntimeException("aar: compiling R classes failed:\n${jout}")
    lap('R classes')
    aaptStampFile.text = aaptStamp
}
def rArt = new DefaultArtifact('aar.generated', 'r-classes', VersionRange.createFromVersion('1'), 'compile', 'jar', null, handler)
rArt.file = new File(work, 'r-classes'); rArt.resolved = true
artifacts << rArt
project.setResolvedArtifacts(artifacts)

// ---------------------------------------------------------------------------------------------
// 6: Robolectric's build-system config (binary resources mode)
// ---------------------------------------------------------------------------------------------
File cfgDir = new File(work, 'test-config')
File cfg = new File(cfgDir, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def props = new Properties()
props.setProperty('android_merged_manifest', manifest.absolutePath)
props.setProperty('android_resource_apk', apk.absolutePath)
if (appPackage) props.setProperty('android_custom_package', appPackage)
cfg.withWriter('UTF-8') { w -> props.store(w, null) }
project.addTestResource(new Resource(directory: cfgDir.path))

log.info("aar: ${artifacts.size()} class path entries, ${resDirs.size()} res dirs, R for ${extraPackages.size() + 1} packages, " +
         "${System.currentTimeMillis() - t0} ms ${times.collect { k, v -> k + ' ' + v + ' ms' }}")
return null
