/*
 * Build step (single-file Java program, run by exec-maven-plugin): makes what points the app's JVM at
 * the backend stand-in (stubs/server) by settings alone. With the JDK's keytool: a throw-away CA, a
 * server certificate for the given host names (server.p12, the key the stand-in serves), a PKCS12
 * trust store holding only that CA; and a hosts file mapping the names to 127.0.0.1 for
 * -Djdk.net.hosts.file. Skips the keytool work when names.stamp already holds the same names.
 *   java src/build/MakeStubNet.java out=target/stub-net names=api.example,cdn.example keytool=.../keytool
 */
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes everything under the out folder, whose path, like the keytool path, is kept in static
 * fields that main sets before write or keytool runs. The hosts file is rewritten on every run.
 * The keytool chain runs only when names.stamp or truststore.p12 disagrees with the requested
 * names. When it does run, the old outputs are deleted and the keytool steps run in a fixed order:
 * CA, server key, signing request, signed certificate, server store, then trust store. names.stamp
 * is written last.
 */
public class MakeStubNet {
    /**
     * One password is used for every store and key that keytool touches, so whatever opens
     * server.p12 or truststore.p12 must use the same one.
     */
    static final String PASS = "changeit";
    static Path out;
    static String keytool;

    public static void main(String[] args) throws Exception {
        Map<String, String> opt = new HashMap<>();
        // Each argument is split at its first '=', so a value may itself contain '=' (names=a=b
        // gives key names, value a=b); an argument without '=' throws, and a repeated key keeps
        // its last value.
        for (String arg : args) opt.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
        out = Paths.get(opt.get("out"));
        // Without a keytool option, the keytool of the JVM running this program is used.
        keytool = opt.getOrDefault("keytool", Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
        List<String> names = new ArrayList<>();
        // Blank entries and surrounding spaces are dropped: "a, ,b " gives [a, b]; at least one
        // name is needed, since the first becomes the server certificate's CN.
        for (String n : opt.get("names").split(",")) if (!n.trim().isEmpty()) names.add(n.trim());
        Files.createDirectories(out);

        String local = "localhost";
        // With -Djdk.net.hosts.file the JDK resolves names only from that file, so the machine's
        // own host name is added to keep it resolving; if it cannot be read, only localhost is
        // listed.
        try {
            String h = InetAddress.getLocalHost().getHostName();
            if (!h.equals("localhost")) local += " " + h;
        } catch (IOException e) { /* no host name to add */ }
        write("hosts", "127.0.0.1 " + String.join(" ", names) + " " + local + "\n::1 localhost\n");

        // The stamp keeps the names' order, so reordering the same names counts as a change and
        // rebuilds the certificates.
        String stamp = String.join(",", names);
        Path stampFile = out.resolve("names.stamp");
        if (Files.exists(stampFile) && Files.exists(out.resolve("truststore.p12"))
                && new String(Files.readAllBytes(stampFile), StandardCharsets.UTF_8).equals(stamp)) {
            System.out.println("MakeStubNet: up to date (" + stamp + ")");
            return;
        }
        // keytool refuses -genkeypair for an alias that already exists; deleting truststore.p12
        // here also means a run that fails part-way fails the up-to-date check next time.
        for (String f : new String[]{"ca.p12", "ca.pem", "server.p12", "server.csr", "server.pem", "truststore.p12"})
            Files.deleteIfExists(out.resolve(f));
        StringBuilder san = new StringBuilder();
        for (String n : names) san.append("dns:").append(n).append(',');
        san.append("ip:127.0.0.1");

        keytool("-genkeypair", "-keystore", "ca.p12", "-alias", "ca", "-keyalg", "EC", "-groupname", "secp256r1",
                "-dname", "CN=Stub Test CA, O=neaol stub", "-ext", "bc:c", "-ext", "KU=keyCertSign,cRLSign", "-validity", "3650");
        keytool("-exportcert", "-rfc", "-keystore", "ca.p12", "-alias", "ca", "-file", "ca.pem");
        keytool("-genkeypair", "-keystore", "server.p12", "-alias", "server", "-keyalg", "EC", "-groupname", "secp256r1",
                "-dname", "CN=" + names.get(0), "-validity", "3650");
        keytool("-certreq", "-keystore", "server.p12", "-alias", "server", "-file", "server.csr");
        keytool("-gencert", "-rfc", "-keystore", "ca.p12", "-alias", "ca", "-infile", "server.csr", "-outfile", "server.pem",
                "-ext", "SAN=" + san, "-ext", "EKU=serverAuth", "-ext", "KU=digitalSignature,keyEncipherment", "-validity", "3650");
        // The CA must be in server.p12 before the signed reply is imported under alias server, so
        // keytool can build its chain; -noprompt skips the trust question.
        keytool("-importcert", "-noprompt", "-keystore", "server.p12", "-alias", "ca", "-file", "ca.pem");
        keytool("-importcert", "-keystore", "server.p12", "-alias", "server", "-file", "server.pem");
        // After the chain is stored, the CA entry is removed, so server.p12 holds just the server
        // key entry.
        keytool("-delete", "-keystore", "server.p12", "-alias", "ca");
        keytool("-importcert", "-noprompt", "-keystore", "truststore.p12", "-alias", "stub-ca", "-file", "ca.pem");
        // Written only after every keytool step succeeded.
        write("names.stamp", stamp);
        System.out.println("MakeStubNet: CA, server certificate and trust store for " + stamp + " in " + out);
    }

    static void write(String name, String text) throws IOException {
        Path f = out.resolve(name);
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        // Unchanged content is not rewritten, so the file's modification time only moves when its
        // text does.
        if (!Files.exists(f) || !Arrays.equals(Files.readAllBytes(f), b)) Files.write(f, b);
    }

    static void keytool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList(keytool, "-J-XX:TieredStopAtLevel=1", "-J-XX:+UseSerialGC"));
        cmd.addAll(Arrays.asList(args));
        cmd.addAll(Arrays.asList("-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS));
        // Relative file names in the arguments resolve inside out; stderr is merged into the
        // output read below.
        Process p = new ProcessBuilder(cmd).directory(out.toFile()).redirectErrorStream(true).start();
        // The output is read to its end before waitFor, so the child cannot block on a full pipe.
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The message shows the arguments as given, without the password options appended above.
        if (p.waitFor() != 0) throw new IllegalStateException("keytool " + String.join(" ", args) + " failed:\n" + log);
    }
}
