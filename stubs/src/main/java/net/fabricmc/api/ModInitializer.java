// Stand-in for the mod loader's entrypoint type: the launcher calls onInitialize() on each mod's
// "main" entrypoint before the game starts.
package net.fabricmc.api;

public interface ModInitializer{
	void onInitialize();
}
