/*
 * Checks where each world's crafting-denial config comes from and how it is looked up. It covers
 * the JVM-wide default property, the fixed-config switch, the world's craftden1al.json on both
 * server kinds, fallbacks for missing or malformed files, saving, and the static maps from world
 * to server to config. Cases built on system properties start a new JVM. The rest run in this one,
 * with static helpers called through inHost so they share the mod's mixins and cache.
 */
package rege.rege.minecraftmod.craftden1al;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rege.rege.minecraftmod.craftden1al.Host.denied;
import static rege.rege.minecraftmod.craftden1al.Host.example;
import static rege.rege.minecraftmod.craftden1al.Host.inHost;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraft.world.level.LevelGeneratorType;

import org.junit.jupiter.api.Test;

import rege.rege.minecraftmod.craftden1al.util.CraftDenialConfig;

public class CraftDen1alMainTest{
	/**
	 * One pattern with no condition and no ingredient list, matched only by its result of four
	 * sticks, so only the stick grid is denied.
	 */
	static final String DENY_STICKS="{\"patterns\":[[null,null,{\"id\":\"minecraft:stick\",\"count\":4}]]}";
	/**
	 * Four entries make the pattern shapeless, and an all condition with an empty list holds, so
	 * every shapeless recipe in the example is denied: planks and flint_and_steel.
	 */
	static final String DENY_SHAPELESS="{\"patterns\":[[{\"type\":\"rege_s_simple_datapack:all\",\"data\":[]},null,null,null]]}";

	@Test
	void defaultConfigPropertyAppliesWhereNoWorldFileIs()throws Throwable{
		List<String> printed=Host.exampleInNewJvm(Host.saves(null),"-D"+CraftDen1alMain.DEFAULT_CONFIG_KEY+"="+DENY_SHAPELESS);
		assertTrue(printed.stream().anyMatch(line->line.endsWith("Loaded craftden1al.json: denyMode=true, 1 pattern(s)")));
		assertEquals(List.of("planks","flint_and_steel"),denied(printed));
	}

	@Test
	void fixedConfigIgnoresTheWorldFile()throws Throwable{
		// The world file alone would deny sticks, but with the fixed key set the default wins and
		// the shapeless recipes are denied instead.
		List<String> printed=Host.exampleInNewJvm(Host.saves(DENY_STICKS),"-D"+CraftDen1alMain.DEFAULT_CONFIG_KEY+"="+DENY_SHAPELESS,"-D"+CraftDen1alMain.CONFIG_FIXED_KEY);
		assertEquals(List.of("planks","flint_and_steel"),denied(printed));
	}

	@Test
	void dedicatedServerReadsTheWorldFile()throws Throwable{
		List<String> printed=example(DENY_STICKS);
		assertTrue(printed.stream().anyMatch(line->line.endsWith("Loaded craftden1al.json: denyMode=true, 1 pattern(s)")));
		assertEquals(List.of("stick"),denied(printed));
	}

	@Test
	void integratedServerReadsTheWorldFile()throws Throwable{
		List<String> printed=example(DENY_STICKS,"integrated");
		assertTrue(printed.stream().anyMatch(line->line.endsWith("Loaded craftden1al.json: denyMode=true, 1 pattern(s)")));
		assertEquals(List.of("stick"),denied(printed));
	}

	@Test
	void missingOrBadFileGivesTheDefaults()throws Throwable{
		// A null config writes no file, and the unterminated array is malformed. Both end with
		// deny mode on and no patterns, and an empty deny list blocks nothing.
		for(String config:new String[]{null,"{\"patterns\":["}){
			List<String> printed=example(config);
			assertTrue(printed.stream().anyMatch(line->line.endsWith("Loaded craftden1al.json: denyMode=true, 0 pattern(s)")));
			assertEquals(config!=null,printed.stream().anyMatch(line->line.contains("Incorrect JSON syntax of craftden1al.json")));
			assertEquals(List.of(),denied(printed));
		}
	}

	@Test
	void otherFileFormsAreReadAsTheyCome()throws Throwable{
		// A bare array is the pattern list; a deny_mode that is no boolean leaves the mode as it was.
		assertEquals(List.of("stick"),denied(example("[[null,null,{\"id\":\"minecraft:stick\",\"count\":4}]]")));
		assertEquals(List.of("stick"),denied(example("{\"deny_mode\":\"no\",\"patterns\":[[null,null,{\"id\":\"minecraft:stick\",\"count\":4}]]}")));
	}

	@Test
	void savedConfigGivesTheSameDecisions()throws Throwable{
		// Three patterns: an any condition around an empty all with a stick result carrying NBT, a
		// four-entry shapeless pattern of one log, and a bare 3 by 3 size, which deny sticks,
		// planks and the pickaxe.
		Path saves=Host.saves("{\"patterns\":["
			+"[{\"type\":\"rege_s_simple_datapack:any\",\"data\":[{\"type\":\"rege_s_simple_datapack:all\",\"data\":[]}]},null,{\"id\":\"minecraft:stick\",\"count\":4,\"nbt\":[10,{\"name\":[8,\"x\"]}]}],"
			+"[null,[\"minecraft:log\"],null,null],"
			+"[null,null,null,3,3]]}");
		List<String> before=denied(example(saves));
		assertEquals(List.of("stick","stone_pickaxe","planks"),before);
		inHost(CraftDen1alMainTest.class,"saveConfig",saves.toString());
		String saved=Files.readString(saves.resolve("world/craftden1al.json"));
		assertTrue(saved.contains("\n  \"deny_mode\": true")&&saved.contains("\"nbt\"")&&saved.contains("rege_s_simple_datapack:all"),saved);
		assertEquals(before,denied(example(saves)));
	}

	/**
	 * After setupWorld the world's config is cached; saveConfig returns that same object and drops
	 * it from the cache, so both the next lookup and a second save give null.
	 */
	static void saveConfig(String saves)throws IOException{
		MinecraftServer server=new MinecraftServer(new File(saves),"world");
		server.setupWorld("world","world",0L,LevelGeneratorType.DEFAULT,"");
		CraftDenialConfig cached=CraftDen1alMain.getConfigByWorld(server.worlds[0]);
		assertSame(cached,CraftDen1alMain.saveConfig(server));
		assertNull(CraftDen1alMain.getConfigByWorld(server.worlds[0]));
		assertNull(CraftDen1alMain.saveConfig(server));
	}

	@Test
	void lookupsFindTheServersAndTheirConfigs()throws Throwable{
		inHost(CraftDen1alMainTest.class,"lookups",Host.saves(DENY_STICKS).toString());
	}

	/**
	 * A set-up server maps its world to itself and to the config read from DENY_STICKS, and a
	 * world no server owns maps to nothing. getOrGenConfig on a server never set up makes a fresh
	 * config rather than DEFAULT_CONFIG and returns it again on the next call.
	 */
	static void lookups(String saves){
		MinecraftServer server=new MinecraftServer(new File(saves),"world");
		server.setupWorld("world","world",0L,LevelGeneratorType.DEFAULT,"");
		World world=server.worlds[0];
		CraftDenialConfig config=CraftDen1alMain.getConfigByWorld(world);
		assertEquals(1,config.getPatterns().size());
		assertSame(server,CraftDen1alMain.getServerByWorld(world));
		assertSame(config,CraftDen1alMain.getOrGenConfig(server));
		assertTrue(CraftDen1alMain.getServers().contains(server));
		assertTrue(CraftDen1alMain.getConfigs().contains(config));
		assertNull(CraftDen1alMain.getServerByWorld(new World(true)));
		assertNull(CraftDen1alMain.getConfigByWorld(new World(true)));
		assertNull(CraftDen1alMain.getOrGenConfig(null));
		MinecraftServer notSetUp=new MinecraftServer(new File(saves),"other");
		CraftDenialConfig generated=CraftDen1alMain.getOrGenConfig(notSetUp);
		assertNotSame(CraftDen1alMain.DEFAULT_CONFIG,generated);
		assertSame(generated,CraftDen1alMain.getOrGenConfig(notSetUp));
	}
}
