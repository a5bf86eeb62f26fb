/*
 * Exposes one static java.util.ServiceLoader of IApplication providers through the SPILoader
 * contract, so every caller of getServiceLoader iterates the same loader instance.
 */
package com.dortefen.ercar

import car.wuba.saas.spi.IApplication
import car.wuba.saas.spi.loader.SPILoader
import java.util.ServiceLoader

class ApplicationLoader : SPILoader<IApplication>{
     companion object{
          //使用Java.util.ServiceLoader加载服务提供者，如果有多个则会实例化所有服务提供者
          @JvmField var LOADER: ServiceLoader<IApplication> = ServiceLoader.load(IApplication::class.java)
     }  

    override fun getServiceLoader(): ServiceLoader<IApplication> {
        return LOADER
    }

}
