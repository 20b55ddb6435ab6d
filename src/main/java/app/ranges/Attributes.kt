package app.ranges

/**
 * The attributes a [nodes.Token] carries.
 */
interface Attributes
