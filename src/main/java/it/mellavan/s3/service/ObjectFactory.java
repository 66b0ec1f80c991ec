package it.mellavan.s3.service;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the it.mellavan.s3.service package.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new it.mellavan.s3.service.ObjectFactory that can be used to create
     * new instances of schema derived classes for package: it.mellavan.s3.service
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Service }
     */
    public Service createService() {
        // Fields start unset; behaviour, input and output are required in the schema but nothing
        // here fills them.
        return new Service();
    }

    /**
     * Create an instance of {@link Feature }
     */
    public Feature createFeature() {
        // Returns an empty feature for the caller to fill.
        return new Feature();
    }

    /**
     * Create an instance of {@link Annotation }
     */
    public Annotation createAnnotation() {
        // Tag and users start null and must be set before the annotation is indexed.
        return new Annotation();
    }

}
