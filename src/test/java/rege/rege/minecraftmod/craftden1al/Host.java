package rege.rege.minecraftmod.craftden1al;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.standin.Launcher;

/**
 * Runs the mod as the stand-in launcher joins it: Mixin and the mod are booted once in this JVM,
 * and the example and test bodies run through the launcher's class loader.
 */
public final class Host{
	private static final String EXAMPLE="net.minecraft.server.CraftingExample";

	/**
	 * A new saves folder whose world "world" holds {@code config} as craftden1al.json (no file if null).
	 */
	public static Path saves(String config)throws Exception{
		Path saves=Files.createTempDirectory("saves");
		Files.createDirectories(saves.resolve("world"));
		if(config!=null)
			Files.writeString(saves.resolve("world/craftden1al.json"),config);
		return saves;
	}

	/**
	 * Runs the example on a new saves folder holding {@code config}; returns what it printed.
	 */
	public static List<String> example(String config,String... extraArgs)throws Throwable{
		return example(saves(config),extraArgs);
	}

	public static List<String> example(Path saves,String... extraArgs)throws Throwable{
		List<String> args=new ArrayList<>(List.of(saves.toString(),"world"));
		args.addAll(List.of(extraArgs));
		PrintStream out=System.out;
		ByteArrayOutputStream printed=new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed,true));
		try{
			inHost(EXAMPLE,"main",(Object)args.toArray(new String[0]));
		}finally{
			System.setOut(out);
		}
		out.print(printed);
		return printed.toString().lines().toList();
	}

	/**
	 * Runs the example in a new JVM, for the options that the mod reads once a JVM.
	 */
	public static List<String> exampleInNewJvm(Path saves,String... jvmOptions)throws Exception{
		List<String> command=new ArrayList<>(List.of(System.getProperty("java.home")+"/bin/java"));
		command.addAll(List.of(jvmOptions));
		command.addAll(List.of("-cp",System.getProperty("java.class.path"),Launcher.class.getName(),EXAMPLE,saves.toString(),"world"));
		Process process=new ProcessBuilder(command).redirectErrorStream(true).start();
		String printed=new String(process.getInputStream().readAllBytes());
		process.waitFor();
		System.out.print(printed);
		return printed.lines().toList();
	}

	/**
	 * The example's grids that craft nothing, named by the item they were laid out for.
	 */
	public static List<String> denied(List<String> printed){
		return printed.stream().filter(line->line.endsWith(": nothing can be crafted")).map(line->line.substring(line.indexOf("minecraft:")+10,line.indexOf(": "))).toList();
	}

	/**
	 * Calls the static method {@code method} of {@code klass} as loaded by the launcher's class
	 * loader, where the mixins are applied.
	 */
	public static Object inHost(Class<?> klass,String method,Object... args)throws Throwable{
		return inHost(klass.getName(),method,args);
	}

	private static Object inHost(String className,String method,Object... args)throws Throwable{
		for(Method m:Launcher.boot().loadClass(className).getDeclaredMethods())
			if(m.getName().equals(method)){
				m.setAccessible(true);
				try{
					return m.invoke(null,args);
				}catch(InvocationTargetException e){
					throw e.getCause();
				}
			}
		throw new NoSuchMethodException(method);
	}
}
