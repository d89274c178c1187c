/*
 * Tags a layout component as a resource component, adding no members of its own.
 */
package se.obmevo.cargo.common.layout;

public interface ILayoutResourceComponent extends ILayoutComponent {

	
}
