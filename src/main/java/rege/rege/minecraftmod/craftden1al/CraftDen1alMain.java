package rege.rege.minecraftmod.craftden1al;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.api.ModInitializer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.world.ServerWorld;
import net.minecraft.world.World;

import org.apache.logging.log4j.LogManager;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rege.rege.minecraftmod.NoMc;
import rege.rege.minecraftmod.craftden1al.util.AllCondition;
import rege.rege.minecraftmod.craftden1al.util.AnyCondition;
import rege.rege.minecraftmod.craftden1al.util.CraftDenialConfig;

/**
 * Main class of CraftDen1al.
 */
public class CraftDen1alMain implements ModInitializer{
	/**
	 * The key for the property of default configuration.
	 * <br><br>
	 * <b>Notice:</b> If the value of this property is not null, the value of the property will be parsed as JSON
	 * and loaded into the default configuration of CraftDen1al.
	 * <br> Users can use the property to change settings of default global configurations without editing configuration files.
	 * <br><br>
	 * <b>Remarks:</b> You should avoid modifying the return value.
	 */
	@ApiStatus.Experimental
	public static final String DEFAULT_CONFIG_KEY=CraftDen1alMain.class.getName()+".defaultConfig";
	
	/**
	 * The key for the property of whether the configuration is fixed (readonly) or not.
	 * <br><br>
	 * <b>Notice:</b> If the value of this property is not null,
	 * the configuration will always be the default configuration of CraftDen1al and will not be loaded by any JSON file.
	 * <br><br>
	 * <b>Remarks:</b> You should avoid modifying the return value.
	 */
	@ApiStatus.Experimental
	public static final String CONFIG_FIXED_KEY=CraftDen1alMain.class.getName()+".configFixed";
	
	/**
	 * The global default configuration of CraftDen1al.
	 * <br><br>
	 * <b>Remarks:</b> These is a little difference from what is mentioned in {@link #DEFAULT_CONFIG_KEY}.
	 */
	@ApiStatus.Experimental
	public static final @NotNull CraftDenialConfig DEFAULT_CONFIG;

	/**
	 * The state of whether the configuration is fixed or not. The value is {@code true} if the property {@link #CONFIG_FIXED_KEY} is not null;
	 * or it is {@code false}.
	 * <br><br>
	 * <b>Remarks:</b> These is a little difference from what is mentioned in {@link #CONFIG_FIXED_KEY}.
	 */
	@ApiStatus.Experimental
	public static final boolean CONFIG_FIXED;
	
	/**
	 * Nothing runs here; all setup happens in the static block below, the first time this class is
	 * loaded.
	 */
	@Override
	public void onInitialize(){}
	
	/**
	 * Weak keys let a server's entry vanish once that server is garbage collected. The map is not
	 * synchronized, and the getters below iterate over it directly.
	 */
	private static final WeakHashMap<MinecraftServer,@NotNull CraftDenialConfig> SERVER_HOLDING_CONFIGS=new WeakHashMap<>();
	
	/**
	 * Try getting the current configuration of {@code server}. If the configuration is not found,
	 * it will be cached on demand and returned (the cache will be cleaned automatically when the key {@code server} is garbage collected).
	 * If {@code server} is {@code null}, the return is {@code null}.
	 * 
	 * @param server the minecraft server
	 * @return the current configuration for {@code server} or the new generated configuration (may be cached automatically) for {@code server}
	 */
	@Contract("null -> null; !null -> !null")
	public static CraftDenialConfig getOrGenConfig(MinecraftServer server){
		if(server==null)
			return null;
		if(SERVER_HOLDING_CONFIGS.containsKey(server))
			return SERVER_HOLDING_CONFIGS.get(server);
		// Each server gets its own copy, so editing one server's config never changes
		// DEFAULT_CONFIG or another server's config.
		CraftDenialConfig CFG=DEFAULT_CONFIG.copy();
		SERVER_HOLDING_CONFIGS.put(server,CFG);
		return CFG;
	}

	/**
	 * Try getting the current configuration of {@code server}. If the configuration is not found,
	 * this method will try reading the configuration from file under the world directory of the world loading currently,
	 * excepts {@link #CONFIG_FIXED} is {@code true}.
	 * But if {@code server} is {@code null}, the return will be {@code null} always.
	 * 
	 * @param server the server
	 * @param worldDirName the directory name of level, or {@code null} to use the level name of {@code server}
	 * @return the current configuration for {@code server} or the new configuration for {@code server}
	 * with or without content read from file (may be cached automatically)
	 * @throws IOException if an I/O error occurs when reading
	 */
	@Contract("null, _ -> null; !null, _ -> !null")
	public static CraftDenialConfig getOrReadConfig(MinecraftServer server,@Nullable String worldDirName) throws IOException{
		// With a fixed config no file is read, and the null check happens inside getOrGenConfig.
		if(CONFIG_FIXED)
			return getOrGenConfig(server);
		if(server==null)
			return null;
		if(SERVER_HOLDING_CONFIGS.containsKey(server))
			return SERVER_HOLDING_CONFIGS.get(server);
		
		CraftDenialConfig CFG=DEFAULT_CONFIG.copy();
		try{
			// A null worldDirName falls back to the server's level name. FileReader decodes with
			// the platform default charset.
			StringBuilder SB=new StringBuilder();
			try(FileReader FR=new FileReader(new File(server.getSaveStorage().createSaveHandler(worldDirName==null?server.getLevelName():worldDirName,false).getWorldFolder(),"craftden1al.json"))){
				int c;
				while((c=FR.read())!=-1)
					SB.append((char)c);
			}
			CFG.loadJSON((new JsonParser()).parse(SB.toString()),null);
		}catch(JsonSyntaxException e){
			// On a syntax error the defaults are kept and still cached. Other IOExceptions
			// propagate, and nothing is cached, so the next call tries the file again.
			LogManager.getLogger().warn("Incorrect JSON syntax of craftden1al.json, giving up loading:"+e);
		}catch(FileNotFoundException e){
			// A missing file leaves the default configuration in place.
		}catch(IllegalStateException e){
			// Valid JSON of the wrong shape may be loaded in part, so the defaults are used instead.
			LogManager.getLogger().warn("Incorrect content of craftden1al.json, giving up loading:"+e);
			CFG=DEFAULT_CONFIG.copy();
		}
		// The config is cached even when the file is missing or invalid, so the file is read at
		// most once per server until saveConfig removes the entry.
		SERVER_HOLDING_CONFIGS.put(server,CFG);
		return CFG;
	}

	/**
	 * Remove the configuration of {@code server} from the cache, write it as JSON to <code>craftden1al.json</code>
	 * in the world directory and return it.
	 * <br><br>
	 * Common use cases:
	 * <br> 1. If {@code server} is unloading now (the configuration will not be cached again);
	 * <br> 2. If you edited the config (by code directly, for it is NOT IMMUTABLE) or you want to save the config
	 *         in case the server will crash (that will happen when you are testing the configuration);
	 * 
	 * @param server the server
	 * @return the former configuration, or {@code null} if none was cached
	 * @throws IOException if an I/O error occurs when saving the config
	 */
	@Contract(pure=false)
	public static @Nullable CraftDenialConfig saveConfig(@NotNull MinecraftServer server)throws IOException{
		// Only a cached config is saved. Removing it means the next getOrReadConfig reads the file
		// again.
		if(SERVER_HOLDING_CONFIGS.containsKey(server)){
			CraftDenialConfig CFG=SERVER_HOLDING_CONFIGS.remove(server);
			if(CFG!=null){
				// The folder always comes from getLevelName(), whatever worldDirName was given to
				// getOrReadConfig. Any existing file is overwritten.
				try(FileWriter FW=new FileWriter(new File(server.getSaveStorage().createSaveHandler(server.getLevelName(),false).getWorldFolder(),"craftden1al.json"))){
					// serializeNulls keeps null-valued keys in the written file.
					FW.write((new GsonBuilder()).serializeNulls().setPrettyPrinting().create().toJson(CFG.toJSON()));
				}
			}
			return CFG;
		}
		return null;
	}

	/**
	 * Find out the server holding {@code world}. If it is not found, return <I>{@code null}</I>.
	 * <br><br>
	 * @param world the world/level
	 * @return the server of {@code world} or {@code null} (if it is not found)
	 */
	@Contract(pure=true)
	public static @Nullable MinecraftServer getServerByWorld(World world){
		// Only servers that already have a cached config are searched. Worlds are matched by
		// identity.
		for(MinecraftServer server:SERVER_HOLDING_CONFIGS.keySet())
			for(ServerWorld serverWorld:server.worlds)
				if(serverWorld==world)
					return server;
		return null;
	}
	
	/**
	 * Find out the configuration associating with {@code world}. If it is not found, return <I>{@code null}</I>.
	 * @param world the world/level
	 * @return the configuration of {@code world} or {@code null} (if it is not found)
	 */
	@Contract(pure=true)
	public static @Nullable CraftDenialConfig getConfigByWorld(World world){
		// Same search as getServerByWorld, but it returns the cached config directly.
		for(Map.Entry<MinecraftServer,CraftDenialConfig> e:SERVER_HOLDING_CONFIGS.entrySet()){
			MinecraftServer SERVER=e.getKey();
			for(ServerWorld SERVERWORLD:SERVER.worlds)
				if(SERVERWORLD==world)
					return e.getValue();
		}
		return null;
	}
	
	/**
	 * @return a copy of the set of currently-loaded {@linkplain MinecraftServer server}s
	 */
	@SuppressWarnings("deprecation")
	@NoMc(NoMc.Level.CLOSEDSOURCE)
	@Contract(pure=true)
	public static @NotNull HashSet<MinecraftServer> getServers(){
		// The copy holds strong references, which keep those servers from being collected while it
		// is held.
		return new HashSet<>(SERVER_HOLDING_CONFIGS.keySet());
	}
	
	/**
	 * @return a copy of the set of currently-loaded {@linkplain CraftDenialConfig configuration}s
	 */
	@Contract(pure=true)
	public static @NotNull HashSet<CraftDenialConfig> getConfigs(){
		return new HashSet<>(SERVER_HOLDING_CONFIGS.values());
	}
	
	static{
		// These instances are discarded. Constructing them forces both classes to load and
		// initialize before DEFAULT_CONFIG is built.
		new AllCondition();
		new AnyCondition();
		DEFAULT_CONFIG=new CraftDenialConfig();//NOTE: When loading CraftDen1alMain, the others has been loaded already.
		String CFG_STR=System.getProperty(DEFAULT_CONFIG_KEY);
		if(CFG_STR!=null)
			DEFAULT_CONFIG.loadJSON((new JsonParser()).parse(CFG_STR),null);
		// Any value at all, including "false", fixes the config.
		CONFIG_FIXED=(System.getProperty(CONFIG_FIXED_KEY)!=null);
	}
}
