package it.mellavan.s3.service;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Feature complex type: the tags of one side of a service, read from repeated
 * <code>&lt;annotation tag="..." users="..."/&gt;</code> elements.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Feature", propOrder = {
    "annotation"
})
public class Feature {

    protected List<Annotation> annotation;

    /**
     * Gets the value of the annotation property: the live list, created empty when absent, so
     * changes to it change this feature.
     * 
     */
    public List<Annotation> getAnnotation() {
        // Created on first use, so a feature with no annotation elements gives an empty list,
        // never null. Callers add tags through this list.
        if (annotation == null) {
            annotation = new ArrayList<Annotation>();
        }
        return this.annotation;
    }

}
