package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/** The parts' test helper: plays a session on the stand-in server's console in a folder. */
public final class Session {
    private Session() {
    }

    /** Feeds the lines to the console, running each Runnable in between, and returns what it printed, colour codes left out. */
    public static String play(Path dir, Object... steps) throws Exception {
        return play(true, dir, steps);
    }

    /** As play(dir, steps), on a server with WorldGuard or without it. */
    public static String play(boolean worldGuard, Path dir, Object... steps) throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            Console.run(Stream.of(steps).<String>mapMulti((step, lines) -> {
                if (step instanceof Runnable edit) {
                    edit.run();
                } else {
                    lines.accept((String) step);
                }
            }).iterator(), dir.toFile(), worldGuard);
        } finally {
            System.setOut(stdout);
        }
        return printed.toString(StandardCharsets.UTF_8).replaceAll("\u00a7.", "");
    }

    /** The config.yml of CallMyPets under the folder. */
    public static Path config(Path dir) {
        return dir.resolve("plugins/CallMyPets/config.yml");
    }

    public static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A step that writes the file, as an admin would. */
    public static Runnable write(Path file, String text) {
        return () -> {
            try {
                Files.createDirectories(file.getParent());
                Files.writeString(file, text);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        };
    }
}
