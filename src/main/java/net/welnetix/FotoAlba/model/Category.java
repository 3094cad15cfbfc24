package net.welnetix.FotoAlba.model;

/**
 * A category of notifications.
 */
public class Category
{
}
