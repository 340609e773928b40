package me.galvivan.cmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Session.config;
import static standin.Session.play;
import static standin.Session.read;
import static standin.Session.write;

import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/** Plays 001_cmp on the stand-in server, as its console does. */
class CallMyPetsTest {
    /**
     * JUnit gives each test its own empty folder, so no config carries over between tests.
     */
    @TempDir
    Path dir;

    @Test
    void enableAddsMissingFlagsAndKeepsAnAdminsFalse() throws Exception {
        // Runs the write at once, before the session starts, so the first config the plug-in loads
        // holds only wolves' false.
        write(config(dir), "callmywolves: 'false'\n").run();
        String out = play(dir, "join Alice 0 64 0", "op Alice", "Alice /callmywolves");
        // Compares the whole output: Alice is op, so only the flag refuses her, and the disable
        // notice closes the session.
        assertEquals("[CallMyPets] CallMyPets was enabled.\nAlice: [CallMyPets] CallMyWolves is not enabled.\n"
                + "[CallMyPets] CallMyPets was disabled.\n", out);
        // The loaded values are strings, so the saved flags must be quoted text: the admin's false
        // is kept and true is added for the two missing ones. Map.of ignores key order.
        assertEquals(Map.of("callmywolves", "false", "callmyhorses", "true", "callmycats", "true"),
                new Yaml().load(read(config(dir))));
    }

    @Test
    void countsOnlyTheSendersTamedPets() throws Exception {
        String out = play(dir, "join Alice 0 64 0", "op Alice", "join Bob 0 64 0", "spawn cat 1 64 1 Alice", "spawn cat 2 64 2",
                "spawn cat 3 64 3 Bob", "spawn horse 4 64 4 Alice", "spawn horse 5 64 5 Alice", "spawn wolf 6 64 6 Alice",
                "Alice /countmycats", "Alice /countmyhorses", "Alice /countmywolves",
                "Bob /countmycats", "/countmycats", "/countmyhorses", "/countmywolves");
        // Counts include only Alice's own pets: cat #1 but not untamed #2 or Bob's #3, horses #4
        // and #5, and wolf #6. The console holds every permission, so it is refused as a
        // non-player, and its /countmywolves prints nothing before the disable notice.
        assertTrue(out.contains("Alice: [CallMyPets] You own 1 cats.\nAlice: [CallMyPets] You own 2 horses.\n"
                + "Alice: [CallMyPets] You own 1 wolves.\nBob: You don't have enough permissions for that!\n"
                + "console: Only players can use CallMyPets!\nconsole: Only players can use CallMyPets!\n[CallMyPets] CallMyPets was disabled."), out);
    }

    @Test
    void callsBringOwnPetsOnlyWhereWorldGuardLetsThePlayerBuild() throws Exception {
        String out = play(dir, "join Alice 0 64 0", "op Alice", "join Bob 0 64 0", "spawn cat 1 64 1 Alice", "spawn horse 2 64 2 Alice",
                "spawn wolf 3 64 3 Alice", "spawn wolf 4 64 4", "spawn cat 5 64 5 Bob", "region 90 90 110 110 Bob",
                "Alice /callmycats", "Alice /callmyhorses", "Alice /callmywolves", "join Alice 100 64 100",
                "Alice /callmycats", "Alice /callmyhorses", "Alice /callmywolves", "list",
                "disable WorldGuard", "Alice /callmycats", "Alice /callmywolves", "list");
        String refusal = "Alice: [CallMyPets] You can't do that in this region! (Tip: you can build anywhere, so you can use CMP there!)\n";
        // Outside Bob's region, Alice's three calls bring her pets to 0 64 0. Once she rejoins at
        // 100 64 100 inside it, she is refused three times and the list shows nothing moved.
        assertTrue(out.contains("Alice: [CallMyPets] Teleported all your cats to you.\nAlice: [CallMyPets] Teleported all your horses to you.\n"
                + "Alice: [CallMyPets] Teleported all your wolves to you.\n" + refusal + refusal + refusal
                + "#1 OCELOT owner=Alice 0 64 0 sitting=false\n#2 HORSE owner=Alice 0 64 0 sitting=false\n"
                + "#3 WOLF owner=Alice 0 64 0 sitting=false\n#4 WOLF owner=none 4 64 4 sitting=false\n"
                + "#5 OCELOT owner=Bob 5 64 5 sitting=false\n"), out);
        // The region stays after disable WorldGuard, where canBuild would still refuse, yet cats
        // and wolves now come to 100 64 100. The horse, not called again, stays where it was.
        assertTrue(out.contains("Alice: [CallMyPets] Teleported all your cats to you.\nAlice: [CallMyPets] Teleported all your wolves to you.\n"
                + "#1 OCELOT owner=Alice 100 64 100 sitting=false\n#2 HORSE owner=Alice 0 64 0 sitting=false\n"
                + "#3 WOLF owner=Alice 100 64 100 sitting=false\n#4 WOLF owner=none 4 64 4 sitting=false\n"), out);
        out = play(false, dir, "join Alice 7 64 7", "op Alice", "spawn cat 1 64 1 Alice", "spawn horse 2 64 2 Alice",
                "spawn wolf 3 64 3 Alice", "Alice /callmycats", "Alice /callmyhorses", "Alice /callmywolves", "list");
        assertTrue(out.contains("Alice: [CallMyPets] Teleported all your cats to you.\nAlice: [CallMyPets] Teleported all your horses to you.\n"
                + "Alice: [CallMyPets] Teleported all your wolves to you.\n#1 OCELOT owner=Alice 7 64 7 sitting=false\n"
                + "#2 HORSE owner=Alice 7 64 7 sitting=false\n#3 WOLF owner=Alice 7 64 7 sitting=false\n"), out);
    }

    @Test
    void callsRefuseWithoutPermissionFromTheConsoleAndWithTheFlagOff() throws Exception {
        String out = play(dir, "join Bob 0 64 0", "spawn horse 2 64 2 Bob", write(config(dir), "callmycats: 'true'\ncallmyhorses: 'TRUE'\ncallmywolves: 'no'\n"),
                "/callmypets reload", "Bob /callmycats", "Bob /callmyhorses", "/callmyhorses", "/callmywolves", "list");
        // 'TRUE' passes the horse flag and 'no' fails the wolf flag. The console's wolf call gets
        // the flag refusal, not the player one, so the flag is checked first.
        assertTrue(out.contains("console: [CallMyPets] Reloaded the config.\nBob: You don't have enough permissions for that!\n"
                + "Bob: You don't have enough permissions for that!\nconsole: Only players can use CallMyPets!\n"
                + "console: [CallMyPets] CallMyWolves is not enabled.\n#1 HORSE owner=Bob 2 64 2 sitting=false\n"), out);
    }

    @Test
    void reloadReadsTheEditedConfig() throws Exception {
        String out = play(dir, "join Alice 0 64 0", "op Alice", "join Bob 0 64 0", write(config(dir), "callmycats: 'false'\n"),
                "Bob /callmypets reload", "Alice /callmycats", "Alice /callmypets reload", "Alice /callmycats");
        // The edit counts only after Alice's reload: her first call still succeeds, replying
        // although she owns no cats, and Bob, not op, cannot reload.
        assertTrue(out.contains("Bob: You don't have enough permissions for that!\nAlice: [CallMyPets] Teleported all your cats to you.\n"
                + "Alice: [CallMyPets] Reloaded the config.\nAlice: [CallMyPets] CallMyCats is not enabled.\n"), out);
    }
}
