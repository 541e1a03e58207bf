/*
 * Value pairing a module name with a class name, where equals and hashCode both compare only these
 * two strings, so equal pairs match in hash-based collections.
 */
package com.telmevo.boyikiarounter.Routers;

public class Rule {
    private String module = "";
    private String clazzName = null;

    public Rule(String module, String clazzName) {
        this.module = module;
        this.clazzName = clazzName;
    }

    @Override
    public int hashCode() {
        // A null module or clazzName, which the constructor and setters accept, makes this throw
        // NullPointerException.
        return this.module.hashCode() + this.clazzName.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof Rule) {
            Rule r = (Rule) o;
            return  this.module.equals(r.getModule()) && this.clazzName.equals(r.getClazzName());
        } else {
            // Since o is not this object, Object's identity comparison always returns false for
            // non-Rule arguments.
            return super.equals(o);
        }
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    @Override
    public String toString() {
        return "Rule{" +
                "module='" + module + '\'' +
                ", clazzName='" + clazzName +"}";
    }
}
