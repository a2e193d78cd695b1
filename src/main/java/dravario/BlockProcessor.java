package dravario;

/**
 * One step that works on a block.
 */
interface BlockProcessor {

    void transformBlock(byte[] block, byte[] out);
}
