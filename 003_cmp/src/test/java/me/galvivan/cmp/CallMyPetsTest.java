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

/** Plays 003_cmp on the stand-in server, as its console does. */
class CallMyPetsTest {
    @TempDir
    Path dir;

    @Test
    void enableAddsMissingFlagsAndKeepsAnAdminsFalse() throws Exception {
        // Written before the session, so the first config the plug-in loads has only wolves'
        // false.
        write(config(dir), "callmywolves: 'false'\n").run();
        String out = play(dir, "join Alice 0 64 0", "op Alice", "Alice /callmywolves");
        assertEquals("[CallMyPets] CallMyPets was enabled.\nAlice: [CallMyPets] CallMyWolves is not enabled.\n"
                + "[CallMyPets] CallMyPets was disabled.\n", out);
        // The values are strings, so the added flags must be saved as quoted 'true'.
        assertEquals(Map.of("callmywolves", "false", "callmyhorses", "true", "callmycats", "true"),
                new Yaml().load(read(config(dir))));
    }

    @Test
    void countsOnlyTheSendersPetsInTheSingularForOne() throws Exception {
        String out = play(dir, "join Alice 0 64 0", "op Alice", "join Bob 0 64 0", "spawn wolf 1 64 1 Alice", "spawn wolf 2 64 2",
                "spawn horse 3 64 3 Alice", "spawn horse 4 64 4 Alice", "spawn cat 5 64 5 Bob",
                "Alice /countmywolves", "Alice /countmyhorses", "Alice /countmycats", "Bob /countmywolves", "/countmycats");
        // One wolf reads "1 wolf", two horses read "2 horses", and no cats reads "0 cats", since
        // Bob owns the only cat, #5.
        assertTrue(out.contains("Alice: [CallMyPets] You own 1 wolf.\nAlice: [CallMyPets] You own 2 horses.\n"
                + "Alice: [CallMyPets] You own 0 cats.\nBob: [CallMyPets] Not enough permissions.\n"
                + "console: [CallMyPets] You need to be a player to do this.\n"), out);
    }

    @Test
    void callsBringOwnPetsAndSeatWolvesAndCats() throws Exception {
        String out = play(dir, "join Alice 0 64 0", "op Alice", "spawn wolf 1 64 1 Alice", "spawn horse 2 64 2 Alice",
                "spawn cat 3 64 3 Alice", "spawn cat 4 64 4", "Alice /callmywolves", "Alice /callmyhorses", "Alice /callmycats", "list");
        // Called wolf #1 and cat #3 end up seated and horse #2 does not, while untamed cat #4
        // neither moves nor sits.
        assertTrue(out.contains("Alice: [CallMyPets] All your wolves were teleported to you.\n"
                + "Alice: [CallMyPets] All your horses were teleported to you.\nAlice: [CallMyPets] All your cats were teleported to you.\n"
                + "#1 WOLF owner=Alice 0 64 0 sitting=true\n#2 HORSE owner=Alice 0 64 0 sitting=false\n"
                + "#3 OCELOT owner=Alice 0 64 0 sitting=true\n#4 OCELOT owner=none 4 64 4 sitting=false\n"), out);
    }

    @Test
    void callsRefuseWithoutPermissionAndFromTheConsole() throws Exception {
        String out = play(dir, "join Bob 0 64 0", "Bob /callmywolves", "Bob /calllastpet", "/callmyhorses", "/calllastpet");
        // Bob, not op, and the console, as a non-player, are refused /calllastpet just as for the
        // other calls.
        assertTrue(out.contains("Bob: [CallMyPets] Not enough permissions.\nBob: [CallMyPets] Not enough permissions.\n"
                + "console: [CallMyPets] You need to be a player to do this.\nconsole: [CallMyPets] You need to be a player to do this.\n"), out);
    }

    @Test
    void aClickOnAnOwnPetIsRememberedAndCalledBackAfterAReload() throws Exception {
        String out = play(dir, "join Alice 0 64 0", "op Alice", "join Bob 0 64 0", "op Bob", "spawn horse 5 64 5 Alice",
                "spawn cat 6 64 6 Bob", "Alice /calllastpet", "click Alice 1", "click Alice 2",
                "/callmypets reload", "Alice /calllastpet",
                "click Bob 1", "Bob /calllastpet", "list");
        // Alice's click on her horse #1 is kept and her click on Bob's cat #2 is not. After the
        // reload her call brings the horse to 0 64 0 without a reply and the cat stays put. Bob's
        // click on Alice's horse leaves him nothing to call.
        assertTrue(out.contains("Alice: [CallMyPets] You did not use any pet already.\nconsole: [CallMyPets] Reloaded the config.\n"
                + "Bob: [CallMyPets] You did not use any pet already.\n"
                + "#1 HORSE owner=Alice 0 64 0 sitting=false\n#2 OCELOT owner=Bob 6 64 6 sitting=false\n"), out);
    }

    @Test
    void reloadReadsTheEditedConfig() throws Exception {
        String out = play(dir, "join Alice 0 64 0", "op Alice", "join Bob 0 64 0", write(config(dir), "callmywolves: 'false'\n"),
                "Bob /callmypets reload", "/callmypets reload", "Alice /callmywolves");
        // Bob, not op, is refused the reload, and the console's reload makes the edited wolves'
        // false take effect.
        assertTrue(out.contains("Bob: [CallMyPets] Not enough permissions.\nconsole: [CallMyPets] Reloaded the config.\n"
                + "Alice: [CallMyPets] CallMyWolves is not enabled.\n"), out);
    }
}
