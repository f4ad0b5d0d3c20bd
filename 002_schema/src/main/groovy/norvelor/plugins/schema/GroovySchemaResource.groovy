/*
 * Serves a Groovy schema script class as a Spring resource whose stream is a Liquibase
 * databaseChangeLog XML document. getInputStream loads the class by name, instantiates it and
 * patches its metaClass so that the script's schema closure is captured and unknown calls become
 * MarkupBuilder elements. Running the script and then rendering the captured closure inside
 * databaseChangeLog produces the bytes. Names ending in .sql or .xml skip this and are read
 * through Spring's default loader. As a ResourceLoader it returns new instances sharing the same
 * data source, so includes resolve to further script classes.
 */
package norvelor.plugins.schema

import groovy.xml.MarkupBuilder
import javax.sql.DataSource
import org.springframework.core.io.DefaultResourceLoader
import org.springframework.core.io.Resource
import org.springframework.core.io.ResourceLoader

class GroovySchemaResource implements Resource, ResourceLoader{
    String className
    DataSource dataSource
    private ClassLoader classLoader
    DefaultResourceLoader defaultResourceLoader = new DefaultResourceLoader()

    /**
     * Falls back to the thread context class loader on first use and caches it; setClassLoader
     * replaces it.
     */
    ClassLoader getClassLoader() {
        if(classLoader){
            return classLoader
        }
        else{
            classLoader = Thread.currentThread().contextClassLoader
            return classLoader
        }
    }

    /**
     * Only ClassNotFoundException counts as absence; other loading errors propagate.
     */
    @Override
    boolean exists() {
        try {
            getClassLoader().loadClass(className)
            return true
        }
        catch (ClassNotFoundException e) {
            return false
        }
    }

    @Override
    boolean isReadable() {
        return false
    }

    @Override
    boolean isOpen() {
        return false
    }

    @Override
    URL getURL() {
        return null
    }

    @Override
    URI getURI() {
        return null
    }

    @Override
    File getFile() {
        return null
    }

    @Override
    long contentLength() {
        throw new UnsupportedOperationException("not supported")
    }

    @Override
    long lastModified() {
        throw new UnsupportedOperationException("not supported")
    }

    @Override
    Resource createRelative(String relativePath) {
        throw new UnsupportedOperationException("not supported")
    }

    @Override
    String getFilename() {
        return className
    }

    @Override
    String getDescription() {
        return className
    }

    @Override
    InputStream getInputStream() {
        if(className.endsWith(".sql") || className.endsWith(".xml")){
            return defaultResourceLoader.getResource(className).inputStream
        }
        // The script class needs a no-argument constructor.
        def schema = getClassLoader().loadClass(className).newInstance()
        def writer = new StringWriter()
        def xml = new MarkupBuilder(writer)
        Closure xmlClosure
        def schemaUtils = new SchemaUtils(dataSource: dataSource)

        // Only records the closure; it is rendered after run, with the builder as its delegate.
        schema.metaClass.schema = { Closure closure ->
            xmlClosure = closure
            closure
        }

        // Maps a class to an include of "<class name>.xml", which getResource strips back, so
        // include(a.B) resolves to the resource a.B.
        schema.metaClass.include = { Class clazz ->
            include(file: "${clazz.name}.xml")
        }

        // unknown calls in the schema script are forwarded to the markup builder
        schema.metaClass.methodMissing = { String name, args ->
            xml.invokeMethod(name, args)
        }

        // Only schemaUtils resolves; every other unknown property reads as null.
        schema.metaClass.propertyMissing = { String name ->
            if (name == "schemaUtils") {
                return schemaUtils
            }
            return null
        }

        schemaUtils.metaClass.methodMissing = { String name, args ->
            xml.invokeMethod(name, args)
        }
        // The script must call schema while running, since xmlClosure is set only there.
        schema.run()
        xmlClosure.delegate = xml
        xml.databaseChangeLog(
                "xmlns": "http://www.liquibase.org/xml/ns/dbchangelog",
                "xmlns:xsi": "http://www.w3.org/2001/XMLSchema-instance",
                "xsi:schemaLocation":
                        "http://www.liquibase.org/xml/ns/dbchangelog http://www.liquibase.org/xml/ns/dbchangelog/dbchangelog-2.0.xsd",
                xmlClosure)
        return new ByteArrayInputStream(writer.toString().getBytes())
    }

    @Override
    Resource getResource(String location) {
        // Strips ".xml" so an included file name maps back to a class name, while ".sql" names are
        // kept for direct reading.
        if(location.endsWith(".xml")){
            location = location.substring(0, location.length() - 4)
        }
        return new GroovySchemaResource(className:location, dataSource: dataSource)
    }

    void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader
    }
}
