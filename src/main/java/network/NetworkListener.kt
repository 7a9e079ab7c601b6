package network

/** A screen registered with the app's [AdManager] to follow the network. */
interface NetworkListener
