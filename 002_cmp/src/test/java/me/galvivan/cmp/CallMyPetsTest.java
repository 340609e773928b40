package me.galvivan.cmp;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Session.config;
import static standin.Session.play;
import static standin.Session.write;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Plays 002_cmp on the stand-in server, as its console does. */
class CallMyPetsTest {
    @TempDir
    Path dir;

    @Test
    void countsOnlyTheSendersWolves() throws Exception {
        String out = play(dir, "join Alice 0 64 0", "op Alice", "join Bob 0 64 0", "spawn wolf 1 64 1 Alice", "spawn wolf 2 64 2",
                "spawn wolf 3 64 3 Bob", "Alice /countmywolves", "Bob /countmywolves", "/countmywolves");
        // Only Alice's own wolf #1 counts, Bob is refused as non-op, and the console's
        // /countmywolves prints nothing before the disable notice.
        assertTrue(out.contains("Alice: [CallMyPets] You own 1 wolves.\nBob: You don't have enough permissions for that!\n"
                + "[CallMyPets] CallMyPets was disabled."), out);
    }

    @Test
    void callBringsOwnWolvesWhereWorldGuardLetsThePlayerBuild() throws Exception {
        String out = play(dir, "join Alice 0 64 0", "op Alice", "spawn wolf 1 64 1 Alice", "spawn wolf 2 64 2", "region 90 90 110 110",
                "Alice /callmywolves", "list", "join Alice 100 64 100", "Alice /callmywolves", "list",
                "disable WorldGuard", "Alice /callmywolves", "list");
        // The region has no members, so Alice is refused inside it and her wolf stays at 0 64 0.
        // No reply comes before the third list, so once WorldGuard is disabled the call moves the
        // wolf silently.
        assertTrue(out.contains("Alice: [CallMyPets] Teleported all your wolves to you.\n"
                + "#1 WOLF owner=Alice 0 64 0 sitting=false\n#2 WOLF owner=none 2 64 2 sitting=false\n"
                + "Alice: [CallMyPets] You can't do that in this region! (Tip: you can build anywhere, so you can use CMW there!)\n"
                + "#1 WOLF owner=Alice 0 64 0 sitting=false\n#2 WOLF owner=none 2 64 2 sitting=false\n"
                + "#1 WOLF owner=Alice 100 64 100 sitting=false\n"), out);
        // A second session in the same folder, with false as the first argument; the wolf comes to
        // Alice at 7 64 7.
        out = play(false, dir, "join Alice 7 64 7", "op Alice", "spawn wolf 1 64 1 Alice", "Alice /callmywolves", "list");
        assertTrue(out.contains("#1 WOLF owner=Alice 7 64 7 sitting=false\n"), out);
    }

    @Test
    void callRefusesWithoutPermissionFromTheConsoleAndWithTheFlagOff() throws Exception {
        String out = play(dir, "join Bob 0 64 0", "spawn wolf 1 64 1 Bob", "Bob /callmywolves", "/callmywolves",
                write(config(dir), "commands:\n  callmywolves: 'false'\n"), "Bob /callmypets reload", "/callmywolves",
                "/callmypets reload", "/callmywolves", "list");
        // The console's call stays a player refusal until the reload reads the edit, and then
        // becomes the flag refusal, so the flag is checked first. Bob cannot reload.
        assertTrue(out.contains("Bob: You don't have enough permissions for that!\nconsole: Only players can use CallMyPets!\n"
                + "Bob: You don't have enough permissions for that!\nconsole: Only players can use CallMyPets!\n"
                + "console: [CallMyPets] Reloaded the config.\nconsole: [CallMyPets] CallMyWolves is not enabled.\n"
                + "#1 WOLF owner=Bob 1 64 1 sitting=false\n"), out);
    }
}
