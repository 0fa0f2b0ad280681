/*
 * Contract for a module that supplies service descriptors and initializes itself, each given a
 * Context.
 */
package app.core2;

import android.content.Context;

import java.util.List;

public interface ServiceModule {
    /**
     * 返回描述符列表。
     */
    List<ServiceDescriptor> createDescriptors(Context context);

    /**
     * 初始化模块。
     */
    void initialize(Context context);
}
