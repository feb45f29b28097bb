// Stand-in for ZombieBuddy's loader: applies a mod's @Patch classes with ByteBuddy's Advice, then starts the mod.
package me.zed_0xff.zombie_buddy;

import static net.bytebuddy.matcher.ElementMatchers.named;

import java.io.File;
import java.lang.instrument.Instrumentation;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.bytebuddy.agent.builder.AgentBuilder;
import net.bytebuddy.asm.Advice;
import net.bytebuddy.dynamic.ClassFileLocator;
import net.bytebuddy.jar.asm.AnnotationVisitor;
import net.bytebuddy.jar.asm.ClassReader;
import net.bytebuddy.jar.asm.ClassVisitor;
import net.bytebuddy.jar.asm.ClassWriter;
import net.bytebuddy.jar.asm.MethodVisitor;
import net.bytebuddy.jar.asm.Opcodes;
import net.bytebuddy.jar.asm.Type;
import net.bytebuddy.pool.TypePool;

public final class Agent {
    private static final String PATCH = "Lme/zed_0xff/zombie_buddy/Patch";
    private static final Map<String, String> ADVICE = Map.of("$OnEnter;", "OnMethodEnter", "$OnExit;", "OnMethodExit",
        "$Argument;", "Argument", "$Return;", "Return", "$This;", "This", "$Local;", "Local");

    /** The argument is the mod's package: every @Patch class of it found in a class-path folder is applied. */
    public static void premain(String pkg, Instrumentation instrumentation) throws Exception {
        Map<String, byte[]> advice = new HashMap<>();
        Map<String, List<String[]>> targets = new HashMap<>(); // target class to {patch class, method}
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File[] files = new File(entry, pkg.replace('.', '/')).listFiles((folder, name) -> name.endsWith(".class"));
            for (File file : files == null ? new File[0] : files) {
                String[] target = new String[2];
                ClassWriter writer = new ClassWriter(0);
                new ClassReader(Files.readAllBytes(file.toPath())).accept(new Rewriter(writer, target), 0);
                if (target[0] == null) continue;
                String name = pkg + "." + file.getName().replace(".class", "");
                advice.put(name, writer.toByteArray());
                targets.computeIfAbsent(target[0], key -> new ArrayList<>()).add(new String[] {name, target[1]});
            }
        }
        ClassFileLocator locator = new ClassFileLocator.Compound(new ClassFileLocator.Simple(advice),
            ClassFileLocator.ForClassLoader.ofSystemLoader());
        TypePool pool = TypePool.Default.of(locator);
        AgentBuilder builder = new AgentBuilder.Default()
            .with(AgentBuilder.Listener.StreamWriting.toSystemError().withErrorsOnly());
        for (Map.Entry<String, List<String[]>> target : targets.entrySet())
            builder = builder.type(named(target.getKey())).transform((type, description, loader, module, domain) -> {
                for (String[] patch : target.getValue())
                    type = type.visit(Advice.to(pool.describe(patch[0]).resolve(), locator).on(named(patch[1])));
                return type;
            });
        builder.installOn(instrumentation);
        Class.forName(pkg + ".Main").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
    }

    /** Reads @Patch's target and maps the patch's annotations onto Advice's own. */
    private static final class Rewriter extends ClassVisitor {
        private final String[] target;

        Rewriter(ClassVisitor next, String[] target) { super(Opcodes.ASM9, next); this.target = target; }

        @Override public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
            AnnotationVisitor next = super.visitAnnotation(descriptor, visible);
            if (!descriptor.equals(PATCH + ";")) return next;
            return new AnnotationVisitor(Opcodes.ASM9, next) {
                @Override public void visit(String name, Object value) {
                    target[name.equals("className") ? 0 : 1] = (String) value;
                    super.visit(name, value);
                }
            };
        }

        @Override public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
            return new MethodVisitor(Opcodes.ASM9, super.visitMethod(access, name, descriptor, signature, exceptions)) {
                @Override public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
                    return new AnnotationVisitor(Opcodes.ASM9, super.visitAnnotation(map(annotation), visible)) {
                        @Override public void visit(String key, Object value) {
                            if (!key.equals("skipOn")) super.visit(key, value);
                            else if (Boolean.TRUE.equals(value)) super.visit(key, Type.getType(Advice.OnNonDefaultValue.class));
                        }
                    };
                }

                @Override public AnnotationVisitor visitParameterAnnotation(int parameter, String annotation, boolean visible) {
                    return super.visitParameterAnnotation(parameter, map(annotation), visible);
                }
            };
        }

        private static String map(String descriptor) {
            String nested = descriptor.startsWith(PATCH + "$") ? ADVICE.get(descriptor.substring(PATCH.length())) : null;
            return nested == null ? descriptor : "Lnet/bytebuddy/asm/Advice$" + nested + ";";
        }
    }
}
