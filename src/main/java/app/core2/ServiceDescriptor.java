/*
 * Describes how a service is bound: an interface class paired with either an implementation class
 * or a ready instance, plus singleton, lazy and keep-alive flags. The three static factories seed
 * a ServiceDescriptorBuilder and read the flags from marker annotations. The builder's build()
 * validates that state before creating the descriptor. The flags are the only descriptor fields
 * that can be reassigned after construction.
 */
package app.core2;

import app.annotations.KeepAliveMarker;
import app.annotations.LazyMarker;
import app.annotations.SingletonMarker;

import java.lang.reflect.Modifier;

/**
 * Describes a service by its interface and either an implementation class or an instance.
 */
public class ServiceDescriptor {
    /**
     * Key of the descriptor; build() throws if it is null, but the constructors do not check it.
     */
    public final Class<?> interfaceClass;
    /**
     * Each constructor sets one of implClass and instance and leaves the other null.
     */
    public final Class<?> implClass;
    public final Object instance;
    /**
     * The three flags start false and the builder assigns them after construction, so a directly
     * constructed descriptor keeps them false until they are set.
     */
    public boolean singleton;
    public boolean lazy;
    public boolean keepAlive;

    public ServiceDescriptor(Class<?> interfaceClass, Class<?> implClass) {
        this.interfaceClass = interfaceClass;
        this.implClass = implClass;
        this.instance = null;
    }

    public ServiceDescriptor(Class<?> interfaceClass, Object instance) {
        this.interfaceClass = interfaceClass;
        this.implClass = null;
        this.instance = instance;
    }

    /**
     * Uses the class as both interface and implementation and takes each flag from whether its
     * marker annotation is present. For example, a class carrying only SingletonMarker yields
     * singleton true and keepAlive and lazy false.
     */
    public static ServiceDescriptorBuilder builderForClass(Class<?> clazz) {
        return new ServiceDescriptorBuilder()
                .setInterfaceClass(clazz)
                .setImplClass(clazz)
                .setSingleton(clazz.isAnnotationPresent(SingletonMarker.class))
                .setKeepAlive(clazz.isAnnotationPresent(KeepAliveMarker.class))
                .setLazy(clazz.isAnnotationPresent(LazyMarker.class));
    }

    /**
     * Flags come from annotations on the implementation class, so annotating the interface has no
     * effect here.
     */
    public static ServiceDescriptorBuilder builderForInterface(Class<?> interfaceClass, Class<?> implClass) {
        return new ServiceDescriptorBuilder()
                .setInterfaceClass(interfaceClass)
                .setImplClass(implClass)
                .setSingleton(implClass.isAnnotationPresent(SingletonMarker.class))
                .setKeepAlive(implClass.isAnnotationPresent(KeepAliveMarker.class))
                .setLazy(implClass.isAnnotationPresent(LazyMarker.class));
    }

    /**
     * Singleton is forced to true whatever the annotations say, while keepAlive and lazy are read
     * from annotations on the interface class.
     */
    public static ServiceDescriptorBuilder builderForInstance(Class<?> interfaceClass,
                                                              Object instance) {
        return new ServiceDescriptorBuilder()
                .setInterfaceClass(interfaceClass)
                .setInstance(instance)
                .setSingleton(true)
                .setKeepAlive(interfaceClass.isAnnotationPresent(KeepAliveMarker.class))
                .setLazy(interfaceClass.isAnnotationPresent(LazyMarker.class));
    }

    public Class<?> getImplClass() {
        return implClass;
    }

    public Object getInstance() {
        return instance;
    }

    public Class<?> getInterfaceClass() {
        return interfaceClass;
    }

    public boolean isSingleton() {
        return singleton;
    }

    /**
     * 懒加载
     */
    public boolean isLazy() {
        return lazy;
    }

    /**
     * 模块常驻
     */
    public boolean isKeepAlive() {
        return keepAlive;
    }

    /**
     * Setters store values without checks and return this for chaining; all validation happens in
     * build().
     */
    public static class ServiceDescriptorBuilder {
        public Class<?> interfaceClass;
        public Class<?> implClass;
        public Object instance;
        public boolean singleton;
        public boolean lazy;
        public boolean keepAlive;

        public ServiceDescriptorBuilder setInterfaceClass(Class<?> interfaceClass) {
            this.interfaceClass = interfaceClass;
            return this;
        }

        public ServiceDescriptorBuilder setImplClass(Class<?> implClass) {
            this.implClass = implClass;
            return this;
        }

        public ServiceDescriptorBuilder setInstance(Object object) {
            this.instance = object;
            return this;
        }

        public ServiceDescriptorBuilder setSingleton(boolean singleton) {
            this.singleton = singleton;
            return this;
        }

        public ServiceDescriptorBuilder setLazy(boolean lazy) {
            this.lazy = lazy;
            return this;
        }

        public ServiceDescriptorBuilder setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
            return this;
        }

        /**
         * Checks run in order: missing interface, then implementation class, then instance. For
         * example, a package-private implClass throws IllegalArgumentException even when an
         * instance is also set.
         */
        public ServiceDescriptor build() {
            if (interfaceClass == null) {
                throw new IllegalArgumentException("the interface parameter cannot be NULL");
            }

            ServiceDescriptor descriptor;
            // When both implClass and instance are set, implClass wins and the instance is
            // ignored.
            if (implClass != null) {
                if (implClass.isInterface() || !Modifier.isPublic(implClass.getModifiers())) {
                    throw new IllegalArgumentException("the clazz parameter cant be interface type or not public");
                } else {
                    descriptor = new ServiceDescriptor(interfaceClass, implClass);
                    descriptor.singleton = singleton;
                    descriptor.keepAlive = keepAlive;
                    descriptor.lazy = lazy;
                }
            } else if (instance != null) {
                descriptor = new ServiceDescriptor(interfaceClass, instance);
                descriptor.singleton = singleton;
            } else {
                // Reached only when neither implClass nor instance was set.
                throw new IllegalArgumentException("the clazz or object parameter must set one");
            }
            return descriptor;
        }
    }
}
