/*
 * Encrypts and decrypts byte arrays with SM4 in ECB or CBC mode, handling padding around the block
 * loop. encrypt pads with packData, validates with checkData, then runs each 16-byte block through
 * the shared SM4Base, chaining ciphertext into the next block for CBC. decrypt validates, reverses
 * the loop, and strips padding last, so bad padding is reported only after every block is
 * decrypted.
 */
package cn.org.bjca.wsecx.soft.sm;

/**
 * SM4分组算法
 */
public class SM4Engine {

    /**
     * 加密数组分组长度
     */
    public final static int BLOCK = 16;
    /**
     * ECB模式
     */
    public final static int ECB=0;
    /**
     * CBC模式
     */
    public final static int CBC=1;
    
    /**
     * One instance serves every SM4Engine; the key and direction are passed on each processBlock
     * call instead of being stored.
     */
    private final static SM4Base engine = new SM4Base();

    
    /**
     * 加密
     * @param mode 分组模式
     * @param key 密钥
     * @param IV  初始化向量
     * @param plainText 明文
     * @return 密文
     * @throws Exception 参数非法时抛出
     */
    public byte[] encrypt(int mode,byte[] key,byte[] IV,byte[] plainText) throws Exception
    {
        //封装明文
        byte[] input = packData(plainText);
        //验证参数
        checkData(mode,key,IV,true,input);
                
        //初始化矢量处理（ECB模式下不使用初始化向量，可以为空）
        byte[] lastVector = IV == null ? null : IV.clone();
        //存储加密后的数据
        byte[] cipherText = new byte[input.length];
        byte[] nextBlock = new byte[BLOCK];
        //依次从输入明文中取出明文分组Pi，如果CBC，用Pi异或初始化向量IV（或上一个密文分组），再放到加密器里面使用加密密钥进行加密，产生密文分组Ci，存储到密文分组串尾部。
        for(int pos = 0; pos < input.length; pos += BLOCK)
        {
            System.arraycopy(input,(pos ),nextBlock,0,BLOCK);

            //CBC模式下，明文分组Pi先与上一个密文分组Ci-1（首个分组为IV）异或
            if(mode==CBC)
            {
                // XOR writes into nextBlock itself and returns it, so the buffer stays the same
                // array.
                nextBlock = XOR(nextBlock, lastVector);
            }
            //放到加密器里面使用加密密钥进行加密，产生第n个密文分组Cn，存储到密文分组串尾部。
            byte[] cipherBlock = engine.processBlock(true, key, nextBlock);
            // Only CBC tracks the chain; in ECB lastVector is never read and may stay null.
            if(mode==CBC) {lastVector = cipherBlock.clone();}
            System.arraycopy(cipherBlock,(0),cipherText,pos,BLOCK);
        }
        
        //返回密文
        return cipherText;
    }


    /**
     * Loops over nextBlock's length, so lastVector must be at least that long, which checkData
     * ensures for CBC; the first array is changed in place, the second only read.
     */
    private byte[] XOR(byte[] nextBlock, byte[] lastVector) {
        for(int i = 0; i < nextBlock.length; i++)
        {
            nextBlock[i] ^= lastVector[i];
        }
        return nextBlock;
    }
    
    /**
     * 解密
     * @param mode 分组模式
     * @param key 密钥
     * @param IV  初始化向量
     * @param cipherText 密文
     * @return 明文
     * @throws Exception 参数非法时抛出
     */
    public byte[] decrypt(int mode,byte[] key,byte[] IV, byte [] cipherText) throws Exception
    {
        //验证参数
        checkData(mode,key,IV,false,cipherText);
        
        //初始化矢量处理（ECB模式下不使用初始化向量，可以为空）
        byte[] lastVector = IV == null ? null : IV.clone();
        //存储解密后的数据
        byte[] clearText = new byte[cipherText.length];
        byte[] nextBlock = new byte[BLOCK];
        //依次取出密文分组Ci，放到解密器中使用解密密钥进行解密
        for(int cpos = 0; cpos < cipherText.length; cpos += BLOCK)
        {
            System.arraycopy(cipherText,(cpos),nextBlock,0,BLOCK);
            nextBlock = engine.processBlock(false, key, nextBlock);
            
            //CBC模式下，将输出异或上前一次的密文分组（首个分组为IV），即得到明文分组Pi。
            if(ECB==mode)
            {
                // ECB takes the decrypted block as is; the IV is neither required nor read.
                System.arraycopy(nextBlock,(0),clearText,cpos,BLOCK);
            }
            else if(mode==CBC)
            {
                nextBlock = XOR(nextBlock, lastVector);
                // The current ciphertext block becomes the chain value only after the XOR has used
                // the previous one; swapping these steps would XOR with the wrong block.
                // lastVector is a clone, so the caller's IV is not overwritten.
                System.arraycopy(cipherText,cpos,lastVector,0,BLOCK);
                System.arraycopy(nextBlock,(0),clearText,cpos,BLOCK);
            }
        }
        
        //解密数据解包
        byte[] output = dePackData(clearText);
        
        //返回明文
        return output;
    }

    /**
     * Checks mode, then key, then input, then IV, and reports the first problem as a plain
     * Exception; for encrypt the input is already padded, so its length always passes.
     */
    private void checkData(int mode,byte[] key,byte[] IV,boolean forEncryption,byte[] input) throws Exception {
        if(mode != ECB && mode != CBC) {throw new Exception("不支持的反馈("+mode+")");}
        if(key == null){ throw new Exception("密钥参数为空");}
        if(key.length != BLOCK) {throw new Exception("密钥长度("+key.length+")非法");}
        if(input == null) {throw new Exception((forEncryption?"明":"密")+"文参数为空");}
        if(input.length % BLOCK != 0) {throw new Exception((forEncryption?"明":"密")+"文长度("+input.length+")不是分组长度整数倍");}
        
        // The IV is checked only outside ECB, so ECB callers may pass null.
        if(mode != ECB){
            if(IV == null) {throw new Exception("初始化向量参数为空");}
            if(IV.length != BLOCK) {throw new Exception("初始化向量长度("+IV.length+")非法");}
        }
    
    }

    /**
     * 对明文进行填充分组。
     * 填充n个值为n的字节（n为1~16），使数据长度为分组长度的整数倍；
     * 如果明文长度已是分组长度的整数倍，则添加一个16字节的数据分组。
     * @param input 明文
     * @return 填充后的数据
     */
    public byte[] packData(byte[] input)
    {
        //填充数据长度
        int dataLen = 0;
        int len = input.length;
        // Pad length is 16 minus len mod 16: 5 bytes give 11 and 20 bytes give 12; 0 bytes give
        // 16.
        if(len<BLOCK)
        {
            dataLen = BLOCK - len;
        }else
        {
            dataLen = BLOCK - len%BLOCK;
        }
        // A length already a multiple of 16, such as 32, gives 0 and is raised to a full block, so
        // the pad byte is never 0 and dePackData can always read it.
        if(dataLen == 0)
        {
            dataLen = BLOCK;
        }

        //填充分组数据
        byte[] pack = new byte[dataLen];
        for(int i =0;i<pack.length;i++)
        {
            pack[i] = (byte) dataLen;
        }
        
        byte[] output = new byte[len+dataLen];
        System.arraycopy(input,0,output,0,len);//加入原来的数据
        System.arraycopy(pack,0,output,len,dataLen); //加入拼接的数据
                
        return output;
    }
    
    /**
     * 对解密后的数据去除填充。
     * @param input 解密后的数据
     * @return 去除填充后的明文
     */
    public byte[] dePackData(byte[] input)
    {
        int len = input.length;
        if(len == 0)
        {
            throw new IllegalArgumentException("填充数据非法");
        }
        int dataLen = input[len-1] & 0xff;
        // The last byte, read unsigned, must be 1 to 16 and no more than the data length; a
        // trailing 0x00 or 0x11 is rejected.
        if(dataLen < 1 || dataLen > BLOCK || dataLen > len)
        {
            throw new IllegalArgumentException("填充数据非法");
        }
        // All pad bytes are compared before deciding: a tail 03 03 03 gives 0 and three bytes are
        // dropped, while 03 02 03 gives nonzero and is rejected.
        int diff = 0;
        for(int i = len - dataLen; i < len; i++)
        {
            diff |= (input[i] & 0xff) ^ dataLen;
        }
        if(diff != 0)
        {
            throw new IllegalArgumentException("填充数据非法");
        }
        
        byte[] output = new byte[len-dataLen];
        for(int i=0;i< len-dataLen;i++)
        {
            output[i] = input[i];
        }
        return output;
    }
    
}
